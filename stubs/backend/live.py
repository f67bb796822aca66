"""Stand-in backend, area "live": categories, channels, the programme guide, channel playback and
its sessions, feedback and player logs (part of the stand-in for the operator's backend, see
server.py)."""
import calendar, email.parser, time
from server import SUBSCRIPTION_EXPIRED, ApiError

DATE = "%Y-%m-%dT%H:%M:%S.000Z"  # the app's SERVER_DATE_FORMAT, in UTC
DAY = 86400
V8 = "/api/v8/"


def stamp(seconds):
    return time.strftime(DATE, time.gmtime(seconds))


def parse_date(text):
    try:
        return calendar.timegm(time.strptime(text[:19], DATE[:17]))
    except ValueError:
        raise ApiError(422, "Guide", "The date must read yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.")


def programmes(state, channel_id=None):
    """Each channel's shows repeat in order from yesterday 00:00 UTC to three days from now."""
    guide, start = state.data["guide"], int(time.time()) // DAY * DAY - DAY
    for cid, shows in guide.items():
        if channel_id is not None and cid != str(channel_id):
            continue
        t, i = start, 0
        while t < start + 4 * DAY:
            show = shows[i % len(shows)]
            stop = t + show["minutes"] * 60
            yield {"id": "%s-%d" % (cid, t), "ulid": "%s%010d" % (cid, t), "channel_id": int(cid),
                   "title": show["title"], "sub_title": show.get("sub_title"), "content": show.get("content"),
                   "category": show.get("category"), "icon": show.get("icon"), "rating": show.get("rating"),
                   "start_at": stamp(t), "stop_at": stamp(stop), "_start": t, "_stop": stop}
            t, i = stop, i + 1


def public(items):
    return [{k: v for k, v in p.items() if not k.startswith("_")} for p in items]


def page(req, items):
    try:
        number, limit = int(req.query.get("page") or 1), int(req.query.get("limit") or 20)
    except ValueError:
        raise ApiError(422, "Paging", "page and limit must be numbers.")
    return items[(number - 1) * limit:number * limit]


def entitled(user, channel):
    return not channel.get("package") or channel["package"] in user.get("packages", [])


def channel_json(state, user, channel):
    body = {k: v for k, v in channel.items() if k not in ("package", "countries")}
    body["subscribed"] = entitled(user, channel)
    now, shows = time.time(), []
    for p in programmes(state, channel["id"]):
        if p["_stop"] > now:
            shows.append(p)
        if len(shows) == 2:
            break
    body["currentProgram"], body["nextChannelProgram"] = (public(shows) + [None, None])[:2]
    return body


def categories(req):
    req.session()
    return req.state.data["categories"]


def channels(req):
    user, _ = req.session()
    country = (req.query.get("country") or "").upper()
    return [channel_json(req.state, user, c) for c in req.state.data["channels"]
            if not country or not c.get("countries") or country in c["countries"]]


def guide_mini(req):
    req.session()
    start = parse_date(req.query["from"]) if req.query.get("from") else time.time()
    return public(p for p in programmes(req.state) if p["_stop"] >= start and p["_start"] < start + DAY)


def programme_guide(req):
    req.session()
    now, days = time.time(), {}
    items = [p for p in programmes(req.state, req.match.group(1)) if p["_stop"] >= now]
    if req.query.get("list") == "list":
        return public(items)
    for p in items:
        days.setdefault(p["start_at"][:10], []).append(p)
    return [{"title": day, "programs": public(group)} for day, group in days.items()]


def guide_search(req):
    req.session()
    q, now = (req.query.get("q") or "").strip().lower(), time.time()
    found = [p for p in programmes(req.state) if p["_stop"] >= now and q in p["title"].lower()]
    return public(page(req, found))


def menu_contents(req):
    req.session()
    return req.state.data["menu_contents"]


def session_devices(state, user):
    playing = state.sessions.get(user["id"], {})
    return {"device_limit": user["stb_device"]["max_devices"],
            "devices": [d for d in user.get("devices", []) if d["uuid"] in playing]}


def playback(req):
    user, device = req.session()
    channel = next((c for c in req.state.data["channels"] if str(c["id"]) == req.match.group(1)), None)
    if channel is None:
        raise ApiError(404, "Channel", "Channel not found.")
    if not entitled(user, channel):
        data = {k: v for k, v in channel_json(req.state, user, channel).items() if k not in ("channel_url", "channel_urls")}
        return {"data": data, "error_code": SUBSCRIPTION_EXPIRED, "title": "Not subscribed",
                "message": "This channel is not part of your subscription."}
    req.state.sessions.setdefault(user["id"], {})[device] = channel["id"]
    return {"data": channel_json(req.state, user, channel), "session_devices": session_devices(req.state, user)}


def session_end(req):
    user, device = req.session()
    req.state.sessions.get(user["id"], {}).pop(req.query.get("device_id") or device, None)
    return dict(session_devices(req.state, user), message="Session ended.")


def feedbacks(req):
    req.session()
    return req.state.data["feedbacks"]


def feedback_submit(req):
    user, _ = req.session()
    body = req.json()
    known = {f["value"] for f in req.state.data["feedbacks"]}
    chosen = [v for v in (body.get("feedbacks") or "").split(",") if v]
    if not chosen or any(v not in known for v in chosen):
        raise ApiError(422, "Feedback", "Choose at least one of the listed feedbacks.")
    req.state.feedbacks.append(dict(body, user=user["id"], feedbacks=chosen))
    return {"message": "Thank you for your feedback."}


def log_upload(req):
    user, device = req.session()
    head = "Content-Type: %s\r\n\r\n" % req.headers.get("Content-Type", "")
    message = email.parser.BytesParser().parsebytes(head.encode() + req.raw)
    parts = [p for p in message.walk() if p.get_param("name", header="content-disposition") == "file"]
    if not parts:
        raise ApiError(422, "Logs", "The file field is required.")
    req.state.uploads.append({"user": user["id"], "device": device, "title": req.query.get("title"),
                              "type": req.query.get("type"), "file": parts[0].get_filename(),
                              "content": parts[0].get_payload(decode=True)})
    return {"message": "Logs received."}


def live_playlist(req):
    """A live window of three 6-second segments that moves on with the clock."""
    urls = [u for c in req.state.data["channels"]
            for u in [c.get("channel_url")] + [x["url"] for x in c.get("channel_urls") or []]]
    if req.state.base + "hls/%s.m3u8" % req.match.group(1) not in urls:
        raise ApiError(404, "Stream", "Stream not found.")
    sequence = int(time.time()) // 6
    lines = ["#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:6", "#EXT-X-MEDIA-SEQUENCE:%d" % sequence]
    lines += ["#EXTINF:6.0,\n/static/hls/segment.ts"] * 3
    return "\n".join(lines) + "\n"


ROUTES = [
    ("GET", V8 + "categories", categories),
    ("GET", V8 + "channels", channels),
    ("GET", V8 + "channel-guide/mini", guide_mini),
    ("GET", V8 + "channel-guide", guide_search),
    ("GET", V8 + r"channel/(\d+)/programme-guide", programme_guide),
    ("GET", V8 + r"channel/(\d+)/playback", playback),
    ("GET", V8 + "menu-contents", menu_contents),
    ("DELETE", V8 + "device/session-destroy", session_end),
    ("DELETE", V8 + "device/session-terminate", session_end),
    ("GET", V8 + "feedbacks", feedbacks),
    ("POST", V8 + "feedbacks", feedback_submit),
    ("POST", V8 + "logs/upload", log_upload),
    ("GET", r"/hls/([\w-]+)\.m3u8", live_playlist),
]
