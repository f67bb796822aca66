"""Stand-in backend, area "catchup": the catch-up service (channels with their recordings, each
channel's recordings, search and pages, prime time, playlists with next and previous, recording
schedules stored per account with their conflicts) and the OMS url-signature that catch-up play
URLs go through (part of the stand-in for the operator's backend, see server.py).

The service sits under ${BASE}catchup/ (catchup_oms in the OMS configuration); its calls carry the
catch-up service token and the signed-in account's username. A recording is a programme of the
live guide (live.py) that has ended on a channel that records (data/catchup.json), kept for that
many days. A recording's playlist plays only with the md5 and expires that url-signature gave."""
import calendar, hashlib, time
import live
from server import ApiError

V3, V8 = "/catchup/api/v3/", "/api/v8/"
SEGMENT, SIGNED_FOR = 6, 3 * 3600
SCHEDULE_DATE = "%Y-%m-%d %H:%M:%S"  # program_start_at/program_stop_at, in UTC


def config(state):
    return state.data["catchup"]


def store(state):
    """Recording schedules by username, and the secret that play URLs are signed with."""
    return state.__dict__.setdefault("catchup", {"schedules": {}, "secret": state.service_tokens["catchup"]})


def username(req):
    req.service("catchup")
    name = req.query.get("username")
    if not any(u["username"] == name for u in req.state.data["users"]["users"]):
        raise ApiError(401, "Unauthenticated", "No account goes by that username.")
    return name


def recording_channels(state):
    return [c for c in state.data["channels"] if c["call_letters"] in config(state)["channels"]]


def channel_info(channel):
    return {k: v for k, v in channel.items() if k not in ("package", "countries")}


def recording_id(programme):
    return int(programme["ulid"])


def recording_json(channel, p):
    rid = recording_id(p)
    return {"id": rid, "channel_id": channel["id"], "title": p["title"], "icon": p["icon"], "rating": p["rating"],
            "category": p["category"], "duration": p["_stop"] - p["_start"], "content": p["content"],
            "media_url": None, "hls_url": "api/v3/recordings/%d/index.m3u8" % rid, "start_at": p["start_at"],
            "stop_at": p["stop_at"], "ulid": p["ulid"], "current_status": "recorded",
            "channel": channel_info(channel)}


def recordings(state, channel):
    """The channel's ended programmes of the last days, newest first."""
    now = time.time()
    kept = now - config(state)["days"] * live.DAY
    found = [p for p in live.programmes(state, channel["id"]) if kept <= p["_start"] and p["_stop"] <= now]
    return [recording_json(channel, p) for p in reversed(found)]


def channels(req):
    username(req)
    body = []
    for c in recording_channels(req.state):
        entry = {"id": c["id"], "channel_name": c["channel_name"], "epg_id": str(c["id"]), "format": "hls",
                 "call_letters": c["call_letters"]}
        if req.query.get("recordings") == "true":
            entry["recordings"] = recordings(req.state, c)
        body.append(entry)
    return live.page(req, body)


def channel_recordings(req):
    """One channel's recordings (call_letters), or a title search over all of them (q)."""
    username(req)
    q = req.query.get("q")
    if q is not None:
        found = [r for c in recording_channels(req.state) for r in recordings(req.state, c)
                 if q.strip().lower() in r["title"].lower()]
        return live.page(req, sorted(found, key=lambda r: r["start_at"], reverse=True))
    channel = next((c for c in recording_channels(req.state) if c["call_letters"] == req.query.get("call_letters")), None)
    if channel is None:
        raise ApiError(404, "Catch-up", "This channel has no recordings.")
    return live.page(req, recordings(req.state, channel))


def primetime(req):
    """Per channel, its recordings that began in prime time (data/catchup.json, UTC hours)."""
    username(req)
    first, last = config(req.state)["primetime"]
    limit = int(req.query.get("limit") or 12)
    body = []
    for c in recording_channels(req.state):
        found = [r for r in recordings(req.state, c) if first <= int(r["start_at"][11:13]) < last]
        if found:
            body.append({"title": c["channel_name"], "data": found[:limit]})
    return body


def find_recording(state, rid):
    for c in recording_channels(state):
        items = recordings(state, c)
        for i, r in enumerate(items):
            if str(r["id"]) == rid:
                return items, i
    raise ApiError(404, "Catch-up", "Recording not found.")


def playlist(req):
    """The recording with the one after it (next) and the one before it (previous) on its channel."""
    username(req)
    items, i = find_recording(req.state, req.match.group(1))
    return {"recording": items[i], "next_recording": items[i - 1] if i > 0 else None,
            "previous_recording": items[i + 1] if i + 1 < len(items) else None}


def signature(state, path, expires):
    return hashlib.md5(("%s%s%s" % (store(state)["secret"], path, expires)).encode()).hexdigest()


def url_signature(req):
    """Signs a catch-up or VOD play URL for a few hours: md5 and expires, in the URL and as params."""
    req.session()
    body = req.json()
    url = body.get("input_url") or ""
    if body.get("type") not in ("CATCHUP", "VOD") or not url.startswith(req.state.base):
        raise ApiError(422, "Signature", "Only this operator's catch-up and VOD URLs are signed.")
    expires = str(int(time.time()) + SIGNED_FOR)
    params = {"md5": signature(req.state, "/" + url[len(req.state.base):].split("?")[0], expires), "expires": expires}
    return {"url": "%s?md5=%s&expires=%s" % (url, params["md5"], expires), "params": params}


def recording_hls(req):
    items, i = find_recording(req.state, req.match.group(1))
    expires = req.query.get("expires") or "0"
    if not expires.isdigit() or int(expires) < time.time() or req.query.get("md5") != signature(req.state, req.path, expires):
        raise ApiError(403, "Catch-up", "This play URL is not signed, or its signature has expired.")
    lines = ["#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:%d" % SEGMENT,
             "#EXT-X-PLAYLIST-TYPE:VOD", "#EXT-X-MEDIA-SEQUENCE:0"]
    lines += ["#EXTINF:6.0,\n/static/hls/segment.ts"] * (items[i]["duration"] // SEGMENT) + ["#EXT-X-ENDLIST"]
    return "\n".join(lines) + "\n"


def overlaps(a, b):
    return a["_start"] < b["_stop"] and b["_start"] < a["_stop"]


def schedule_json(state, schedules, s):
    channel = next(c for c in state.data["channels"] if c["call_letters"] == s["channel"])
    body = dict(recording_json(channel, s), ulid=s["schedule"], is_canceled=False, repeat=s["repeat"],
                current_status="scheduled", hls_url=None)
    # One recording at a time per account: a schedule that overlaps another is in conflict.
    body["is_conflicting"] = any(o is not s and overlaps(o, s) for o in schedules)
    return body


def schedules(req):
    mine = store(req.state)["schedules"].get(username(req), [])
    if req.query.get("status") == "scheduled":
        mine = [s for s in mine if s["_stop"] > time.time()]
    return [schedule_json(req.state, mine, s) for s in sorted(mine, key=lambda s: s["_start"])]


def schedule_create(req):
    name = username(req)
    q = req.query
    channel = next((c for c in recording_channels(req.state) if c["call_letters"] == q.get("channel")), None)
    if channel is None:
        raise ApiError(422, "Recording", "This channel does not record.")
    try:
        start, stop = [calendar.timegm(time.strptime(q.get(k) or "", SCHEDULE_DATE))
                       for k in ("program_start_at", "program_stop_at")]
    except ValueError:
        raise ApiError(422, "Recording", "The programme's times must read yyyy-MM-dd HH:mm:ss (UTC).")
    programme = next((p for p in live.programmes(req.state, channel["id"]) if p["ulid"] == q.get("program_ulid")), None)
    if programme is None or (programme["_start"], programme["_stop"]) != (start, stop):
        raise ApiError(422, "Recording", "No such programme on this channel's guide.")
    if stop <= time.time():
        raise ApiError(422, "Recording", "This programme has already ended.")
    mine = store(req.state)["schedules"].setdefault(name, [])
    if any(s["ulid"] == programme["ulid"] for s in mine):
        raise ApiError(422, "Recording", "This programme is already scheduled.")
    mine.append(dict(programme, channel=channel["call_letters"], repeat=q.get("repeat") == "true",
                     schedule="S" + programme["ulid"]))
    return {"message": "The programme \"%s\" has been scheduled." % programme["title"]}


def schedule_delete(req):
    mine = store(req.state)["schedules"].get(username(req), [])
    found = next((s for s in mine if s["schedule"] == req.match.group(1)), None)
    if found is None:
        raise ApiError(404, "Recording", "No such recording schedule.")
    mine.remove(found)
    return {"message": "Recording cancelled."}


ROUTES = [
    ("GET", V3 + "channels", channels),
    ("GET", V3 + "recordings", channel_recordings),
    ("GET", V3 + "primetime", primetime),
    ("GET", V3 + r"recordings/(\d+)/playlist", playlist),
    ("GET", V3 + r"recordings/(\d+)/index\.m3u8", recording_hls),
    ("GET", V3 + "recording-schedules", schedules),
    ("POST", V3 + "recording-schedules", schedule_create),
    ("DELETE", V3 + r"recording-schedules/(\w+)", schedule_delete),
    ("POST", V8 + "media/url-signature", url_signature),
]
