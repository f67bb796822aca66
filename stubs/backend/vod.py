"""Stand-in backend, area "vod": movies and series (collections, dashboards, lists with filters and
paging, search, detail, playlists, favourites, watch progress), casts, photos, the VOD subscription
check and the wallet purchase (partners, transaction, GPay barcode; nothing gets paid here), and the
mobile-app pairing QR (part of the stand-in for the operator's backend, see server.py).

The VOD service's own paths sit at this server's root like the OMS ones; its storage (posters,
playlists) is under ${BASE}vod/. Its calls carry the VOD service token and the device id
(X-SyveRia-Id), which ties them to the account signed in on that device."""
import time
import qr
from server import SUBSCRIPTION_EXPIRED, ApiError

V7, V8 = "/api/v7/", "/api/v8/"
SORTS = {"new-releases": ("year", "added"), "recently-added": ("added",), "popular": ("views",),
         "trending": ("views",), "best-rated": ("vote_average",)}
EPISODE_SECONDS, SEGMENT = 1440, 6


def data(state):
    return state.data["vod"]


def store(state):
    """What the service learns per account: watch progress, favourites and wallet transactions."""
    return state.__dict__.setdefault("vod", {"progress": {}, "favorites": {}, "wallet": {}})


def viewer(req, device=None):
    """The account signed in on the calling device (None when nobody is)."""
    device = device or req.headers.get("X-SyveRia-Id") or ""
    entry = next((e for e in req.state.tokens.values() if e["device"] == device), None)
    return entry and req.state.user(entry["user"])


def videos(media):
    """(video id, episode no, title, seconds) of a movie or of every episode, season by season."""
    if media["type"] == 1:
        return [(1000 + media["id"], None, media["title"], media["duration"] * 60)]
    return [(media["id"] * 100 + s["season_no"] * 10 + i + 1, i + 1, title, EPISODE_SECONDS)
            for s in media["seasons"] for i, title in enumerate(s["episodes"])]


def find_video(state, video_id):
    for media in data(state)["media"]:
        for v in videos(media):
            if str(v[0]) == str(video_id):
                return media, v
    raise ApiError(404, "Video", "Video not found.")


def find_media(state, media_id):
    media = next((m for m in data(state)["media"] if str(m["id"]) == str(media_id)), None)
    if media is None:
        raise ApiError(404, "Media", "Media not found.")
    return media


def playback(state, user, video_id):
    entry = user and store(state)["progress"].get(user["id"], {}).get(str(video_id))
    return entry and {"resume_position": entry["position"], "duration": entry["duration"]}


def packages(state, codes):
    return [p for p in data(state)["packages"] if p["code"] in codes]


def video_json(state, user, media, video, sources=False):
    vid, episode, title, seconds = video
    body = {"id": vid, "uuid": "video-%d" % vid, "title": title, "episode": episode,
            "sub_title": media["title"] if episode else None, "content": media["description"],
            "content_rating": media["content_rating"], "still_path": "static/vod/backdrop-%d.png" % (media["id"] % 3 + 1),
            "playback": playback(state, user, vid)}
    if sources:
        body["media_sources"] = [{"id": vid, "url": "hls/%d.m3u8" % vid, "type": "hls", "duration": seconds,
                                  "mime_type": "application/vnd.apple.mpegurl", "sub_titles": []}]
        body["packages"] = packages(state, media["packages"])
    return body


def media_json(state, user, media, full=False):
    """A MediaDataModel: list fields always, the detail fields (casts, seasons, clips...) when full."""
    d = data(state)
    body = {k: media.get(k) for k in ("id", "type", "title", "description", "year", "language", "content_rating",
                                      "vote_average", "duration", "category_id")}
    body.update(uuid="media-%d" % media["id"], poster_path="static/vod/poster-%d.png" % (media["genres"][0] % 4 + 1),
                backdrop_path="static/vod/backdrop-%d.png" % (media["id"] % 3 + 1),
                genres=[{"id": g["id"], "name": g["name"]} for g in d["genres"] if g["id"] in media["genres"]],
                countries=[c for c in d["countries"] if c["id"] in media["countries"]],
                seasons_count=len(media.get("seasons", [])) or None)
    if full:
        body.update(casts=[c for c in d["casts"] if c["id"] in media["casts"]], clips=media.get("clips", []),
                    packages=packages(state, media["packages"]), templates=d["templates"], broadcaster=d["broadcaster"],
                    prices={"name": media["title"], "base_price": media["price"]},
                    is_favorited=media["id"] in store(state)["favorites"].get(user and user["id"], set()))
        if media["type"] == 1:
            body["movie"] = video_json(state, user, media, videos(media)[0])
        else:
            episodes = videos(media)
            body["seasons"] = [{"id": media["id"] * 10 + s["season_no"], "season_no": s["season_no"],
                                "season_name": "Season %d" % s["season_no"],
                                "videos": [video_json(state, user, media, v) for v in episodes
                                           if v[0] // 10 % 10 == s["season_no"]]} for s in media["seasons"]]
    return body


def param(req, *names):
    return next((req.query[n] for n in names if req.query.get(n)), "")


def matching(req):
    """The media the list query selects, in the order its filter-by asks for."""
    items, q = data(req.state)["media"], param
    kind = {"movies": 1, "tv-shows": 2}.get(q(req, "type"))
    ids = lambda text: {int(x) for x in text.split(",") if x.strip().isdigit()}
    categories = ids(q(req, "category-id", "category_id")) | ids(q(req, "category-ids", "category_ids"))
    tags = {t for t in q(req, "tags").split(",") if t}
    checks = [
        (kind, lambda m: m["type"] == kind),
        (categories, lambda m: m["category_id"] in categories),
        (tags, lambda m: tags & set(m.get("tags", "").split(","))),
        (q(req, "genre_id", "genre-id"), lambda m: int(q(req, "genre_id", "genre-id")) in m["genres"]),
        (q(req, "cast-id", "cast_id"), lambda m: int(q(req, "cast-id", "cast_id")) in m["casts"]),
        (q(req, "country"), lambda m: int(q(req, "country")) in m["countries"]),
        (q(req, "language"), lambda m: m["language"] == q(req, "language")),
        (q(req, "rating"), lambda m: m["content_rating"] == int(q(req, "rating"))),
        (q(req, "year"), lambda m: m["year"] == q(req, "year")),
        (q(req, "category_name"), lambda m: any(c["id"] == m["category_id"] and c["name"] == q(req, "category_name")
                                                 for c in data(req.state)["categories"])),
    ]
    try:
        items = [m for m in items if all(test(m) for value, test in checks if value)]
    except ValueError:
        raise ApiError(422, "Filters", "Genre, cast, country, category and rating filters take numbers.")
    keys = SORTS.get(q(req, "filter-by", "filter_by"))
    if keys:
        items = sorted(items, key=lambda m: tuple(m[k] for k in keys), reverse=True)
    return items


def page(req, items):
    try:
        number, limit = int(req.query.get("page") or 1), int(req.query.get("limit") or 35)
    except ValueError:
        raise ApiError(422, "Paging", "page and limit must be numbers.")
    return items[(number - 1) * limit:number * limit]


def media_list(req):
    req.service("vod")
    user, items = viewer(req), matching(req)
    body = {"data": [media_json(req.state, user, m) for m in page(req, items)]}
    if req.query.get("header") == "true" and items and (req.query.get("page") or "1") == "1":
        body["media_header"] = media_json(req.state, user, items[0], full=True)
    return body


def collection(state, user, title, slug, items, filter_by=None, genre=None, limit=10):
    return {"title": title, "slug": slug, "filter_by": filter_by, "genre": genre,
            "data": [media_json(state, user, m) for m in items[:limit]]}


def continue_watching(state, user):
    """Media with a started, unfinished video, the last watched first, each with that video."""
    progress, rows = store(state)["progress"].get(user and user["id"], {}), []
    for vid, entry in sorted(progress.items(), key=lambda p: -p[1]["at"]):
        if entry["position"] >= entry["duration"] * 0.95:
            continue
        media, video = find_video(state, vid)
        if all(r["id"] != media["id"] for r in rows):
            rows.append(dict(media_json(state, user, media), video=video_json(state, user, media, video)))
    return rows


def collections(req):
    req.service("vod")
    user = next((u for u in req.state.data["users"]["users"] if u["username"] == req.query.get("shared_id")), None)
    media, everything = data(req.state)["media"], []
    by = lambda key: sorted(media, key=lambda m: m[key], reverse=True)
    for part in (req.query.get("includes") or "").split(","):
        if part == "recommendation":
            everything.append(collection(req.state, user, "Recommended", part, by("vote_average")))
        elif part == "trending":
            everything.append(collection(req.state, user, "Trending", part, by("views"), "trending"))
        elif part == "latest":
            everything.append(collection(req.state, user, "Latest", part, by("added"), "recently-added"))
        elif part == "watchlist":
            liked = store(req.state)["favorites"].get(user and user["id"], set())
            everything.append(collection(req.state, user, "My list", part, [m for m in media if m["id"] in liked]))
        elif part == "continue-watching":
            everything.append({"title": "Continue watching", "slug": part, "filter_by": None, "genre": None,
                               "data": continue_watching(req.state, user)})
    return [c for c in everything if c["data"]]


def genre_rows(state, user, items):
    return [collection(state, user, g["name"], "genre-%d" % g["id"], [m for m in items if g["id"] in m["genres"]], genre=g)
            for g in data(state)["genres"] if any(g["id"] in m["genres"] for m in items)]


def dashboard(req):
    req.service("vod")
    user, kind = viewer(req), req.query.get("type")
    items = [m for m in data(req.state)["media"] if str(m["type"]) == kind]
    if not items:
        raise ApiError(422, "Dashboard", "The type must be 1 (movies) or 2 (series).")
    best = sorted(items, key=lambda m: m["vote_average"], reverse=True)
    return {"recommendations": [media_json(req.state, user, m) for m in best[:10]],
            "collection": genre_rows(req.state, user, items)}


def recommendation(req):
    """The recommendation tab: a top ten and rows by genre of what the last list query selects."""
    req.service("vod")
    user, items = viewer(req), matching(req)
    best = sorted(items, key=lambda m: m["vote_average"], reverse=True)
    return {"recommendations": [media_json(req.state, user, m) for m in best[:10]],
            "collection": genre_rows(req.state, user, items)}


def filters(req):
    req.service("vod")
    d = data(req.state)
    return {"languages": [l for l in d["languages"] if any(m["language"] == l["code"] for m in d["media"])],
            "ratings": d["ratings"], "countries": d["countries"],
            "years": sorted({m["year"] for m in d["media"]}, reverse=True)}


def genres(req):
    req.service("vod")
    tags = {t for t in (req.query.get("tags") or "").split(",") if t}
    return {"genres": [{"id": g["id"], "name": g["name"]} for g in data(req.state)["genres"]
                       if not tags or tags & set(g["tags"].split(","))]}


def search(req):
    req.service("vod")
    user, q = viewer(req), (req.query.get("q") or "").strip().lower()
    if not q:
        raise ApiError(422, "Search", "The q field is required.")
    d = data(req.state)
    hits = [m for m in d["media"] if q in m["title"].lower()]
    casts = [c for c in d["casts"] if q in c["name"].lower()]
    streams = [dict(c["stream"], actor=cast_json(c)) for c in d["casts"] if c.get("stream")
               and (q in c["stream"]["title"].lower() or q in c["name"].lower())]
    return {kind: page(req, found) for kind, found in (
        ("movies", [media_json(req.state, user, m) for m in hits if m["type"] == 1]),
        ("series", [media_json(req.state, user, m) for m in hits if m["type"] == 2]),
        ("casts", [cast_json(c) for c in casts]), ("streams", streams))}


def detail(req):
    req.service("vod")
    user, media = viewer(req), find_media(req.state, req.match.group(1))
    body = {"data": media_json(req.state, user, media, full=True)}
    if req.query.get("recommendation") == "true":
        body["more"] = more_like(req.state, user, media)
    return body


def more_like(state, user, media):
    alike = [m for m in data(state)["media"] if m["id"] != media["id"] and set(m["genres"]) & set(media["genres"])]
    return [collection(state, user, "More like this", "more", alike)] if alike else []


def media_playlist(req):
    """A movie plays its video, with more like it; a series goes on from the last episode watched."""
    req.service("vod")
    user, media = viewer(req), find_media(req.state, req.match.group(1))
    episodes, progress = videos(media), store(req.state)["progress"].get(user and user["id"], {})
    started = [v for v in episodes if str(v[0]) in progress]
    current = max(started, key=lambda v: progress[str(v[0])]["at"]) if started else episodes[0]
    if started and progress[str(current[0])]["position"] >= progress[str(current[0])]["duration"] * 0.95:
        current = episodes[min(episodes.index(current) + 1, len(episodes) - 1)]
    body = {"video": video_json(req.state, user, media, current, sources=True)}
    if media["type"] == 2:
        body["episodes"] = [video_json(req.state, user, media, v) for v in episodes]
    else:
        body["collection"] = more_like(req.state, user, media)
    return body


def video_playlist(req):
    req.service("vod")
    user = viewer(req)
    media, video = find_video(req.state, req.match.group(1))
    body = {"video": video_json(req.state, user, media, video, sources=True)}
    if media["type"] == 2:
        body["episodes"] = [video_json(req.state, user, media, v) for v in videos(media)]
    return body


def hls(req):
    """A video's whole playlist, or a cast's live window that moves on with the clock."""
    name = req.match.group(1)
    lines = ["#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:%d" % SEGMENT]
    if name.startswith("cast-"):
        if not any(c.get("stream") and c["stream"]["stream_url"].endswith("/%s.m3u8" % name) for c in data(req.state)["casts"]):
            raise ApiError(404, "Stream", "Stream not found.")
        lines.append("#EXT-X-MEDIA-SEQUENCE:%d" % (int(time.time()) // SEGMENT))
        lines += ["#EXTINF:6.0,\n/static/vod/segment.ts"] * 3
    else:
        seconds = find_video(req.state, name)[1][3]
        lines += ["#EXT-X-PLAYLIST-TYPE:VOD", "#EXT-X-MEDIA-SEQUENCE:0"]
        lines += ["#EXTINF:6.0,\n/static/vod/segment.ts"] * (seconds // SEGMENT) + ["#EXT-X-ENDLIST"]
    return "\n".join(lines) + "\n"


def favorite_toggle(req):
    req.service("vod")
    user = viewer(req, req.match.group(1))
    if user is None:
        raise ApiError(401, "Unauthenticated", "No account is signed in on this device.")
    media = find_media(req.state, req.match.group(2))
    liked = store(req.state)["favorites"].setdefault(user["id"], set())
    liked.symmetric_difference_update({media["id"]})
    return {"message": "Added to your list." if media["id"] in liked else "Removed from your list."}


def progress_update(req):
    """Keeps how far (seconds) the account watched a video; the playlist resumes from there."""
    req.service("vod")
    user = viewer(req, req.query.get("device-id"))
    if user is None:
        raise ApiError(401, "Unauthenticated", "No account is signed in on this device.")
    find_video(req.state, req.match.group(1))
    try:
        position, duration = int(req.query["position"]), int(req.query["duration"])
    except (KeyError, ValueError):
        raise ApiError(422, "Progress", "position and duration must be whole seconds.")
    if duration <= 0 or not 0 <= position <= duration:
        raise ApiError(422, "Progress", "The position must lie within the duration.")
    store(req.state)["progress"].setdefault(user["id"], {})[req.match.group(1)] = {
        "position": position, "duration": duration, "at": time.time()}
    return {"message": "Progress saved."}


def cast_json(cast):
    return {k: v for k, v in cast.items() if k != "stream"}


def casts(req):
    req.service("vod")
    groups = {}
    for cast in data(req.state)["casts"]:
        groups.setdefault(cast["state"] if req.query.get("group-by") == "state" else "Casts", []).append(cast_json(cast))
    return [{"name": name, "data": items} for name, items in groups.items()]


def cast_detail(req):
    req.service("vod")
    cast = next((c for c in data(req.state)["casts"] if str(c["id"]) == req.match.group(1)), None)
    if cast is None:
        raise ApiError(404, "Cast", "Cast not found.")
    return cast if req.query.get("stream") == "true" else cast_json(cast)


def photo_list(state, directory):
    spec = data(state)["photos"].get(directory)
    if spec is None:
        raise ApiError(404, "Photos", "Directory not found.")
    return [{"name": "%s-%02d" % (directory, i + 1), "url": "static/vod/%s" % spec["images"][i % len(spec["images"])],
             "width": spec["width"], "height": spec["height"]} for i in range(spec["count"])]


def photos(req):
    req.service("vod")
    items = photo_list(req.state, req.query.get("directory"))
    chosen = page(req, items)
    return {"data": [dict(p, thumbnail_url=p["url"], aspect_ratio=round(p["width"] / p["height"], 3)) for p in chosen],
            "total": len(items), "page": int(req.query.get("page") or 1), "limit": int(req.query.get("limit") or 35)}


def photo_view(req):
    req.service("vod")
    directory, items = req.query.get("directory"), photo_list(req.state, req.query.get("directory"))
    try:
        index = int(req.query.get("index") or 0)
    except ValueError:
        raise ApiError(422, "Photos", "The index must be a number.")
    if not 0 <= index < len(items):
        raise ApiError(404, "Photos", "No photo at this index.")
    nav = lambda i: {"index": i, "url": items[i]["url"], "thumbnail_url": items[i]["url"]} if 0 <= i < len(items) else None
    photo = dict(items[index], id=items[index]["name"], title=items[index]["name"], thumbnail_url=items[index]["url"])
    return {"total": len(items), "index": index, "directory": directory, "photo": photo,
            "prev": nav(index - 1), "next": nav(index + 1)}


def subscriber_authorize(req):
    """May this account watch the media? Only with every package the media comes in."""
    user, _ = req.session()
    uuid = req.json().get("media_uuid") or ""
    media = next((m for m in data(req.state)["media"] if "media-%d" % m["id"] == uuid), None)
    if media is None:
        raise ApiError(404, "Media", "Media not found.")
    if not media["packages"] or any(p not in user.get("packages", []) for p in media["packages"]):
        raise ApiError(403, "Not subscribed", "Your subscription does not include this title.", SUBSCRIPTION_EXPIRED)
    return {"message": "Authorized."}


def payment_partners(req):
    req.session()
    return data(req.state)["payment_partners"]


def wallet_create(req):
    """Opens an unpaid transaction for a title (pay per view) or a package, amounts in cents."""
    user, _ = req.session()
    body = req.json()
    extra, d = body.get("extra") or {}, data(req.state)
    if body.get("type") == "vod_pay_per_view":
        media = next((m for m in d["media"] if "media-%d" % m["id"] == extra.get("movieId")), None)
        product, price = media and media["id"], media and media["price"]
    elif body.get("type") == "vod_package":
        package = next((p for p in d["packages"] if p["code"] == extra.get("videoPackageCode")), None)
        product, price = package and d["packages"].index(package) + 1, package and package["cost"]
    else:
        raise ApiError(422, "Wallet", "The type must be vod_pay_per_view or vod_package.")
    if product is None:
        raise ApiError(404, "Wallet", "Nothing to buy under this code.")
    try:
        amount = round(float(body.get("amount")) * 100)
    except (TypeError, ValueError):
        raise ApiError(422, "Wallet", "The amount must be a number.")
    if amount != round(float(price) * 100):
        raise ApiError(422, "Wallet", "The amount does not match the price.")
    wallet = store(req.state)["wallet"]
    fees, vat = 50, round(amount * 0.1)
    trace = 100001 + len(wallet)
    wallet[trace] = {"user": user["id"], "type": body["type"], "product_code": product, "amount": amount,
                     "grand_total": amount + fees + vat, "paid": False, "sandbox": bool(body.get("sandbox"))}
    return {"trace_number": trace, "product_code": product, "amount": amount, "grand_total": amount + fees + vat,
            "platform_fees": fees, "vat_fees": vat}


def gpay_barcode(req):
    """The code a payment app scans for an open transaction of this account."""
    user, _ = req.session()
    trace = req.match.group(1)
    entry = store(req.state)["wallet"].get(int(trace)) if trace.isdigit() else None
    if entry is None or entry["user"] != user["id"]:
        return {"resp_code": {"rc": "0404", "msg": "Transaction not found."}, "private_data": None}
    currency = req.state.data["config"]["app"]["meta"]["locale_currency"]
    return {"resp_code": {"rc": "0000", "msg": "Success"},
            "private_data": {"qrdata": "GPAY:%s:%s:%d:%s" % (trace, entry["type"], entry["grand_total"], currency)}}


def account_qrcode(req):
    """A QR image with the code the mobile app pairs with this account and device."""
    user, device = req.session()
    text = "%spair?account=%s&device=%s" % (req.state.base, user["username"], device)
    return 200, qr.png(text)


ROUTES = [
    ("GET", V8 + "media/collections", collections),
    ("GET", V7 + "media/dashboard", dashboard),
    ("GET", V8 + "filters", filters),
    ("GET", V8 + "genres", genres),
    ("GET", V8 + "media/list", media_list),
    ("GET", V8 + "media/recommendation", recommendation),
    ("GET", V8 + "media/search", search),
    ("GET", V8 + r"media/(\d+)/detail", detail),
    ("GET", V8 + r"media/(\d+)/playlist", media_playlist),
    ("GET", V8 + r"video/(\d+)/playlist", video_playlist),
    ("GET", r"/vod/hls/([\w-]+)\.m3u8", hls),
    ("POST", V7 + r"media/([^/]+)/toggle-favorite/(\d+)", favorite_toggle),
    ("POST", V7 + r"video/(\d+)/progress-update", progress_update),
    ("GET", V8 + "casts", casts),
    ("GET", V8 + r"cast/(\d+)", cast_detail),
    ("GET", V8 + "photos", photos),
    ("GET", V8 + "photos/view", photo_view),
    ("POST", "/api/auth/subscriberAuthorize", subscriber_authorize),
    ("GET", "/api/v5/payment-partners", payment_partners),
    ("POST", "/api/v5/account/wallet/create", wallet_create),
    ("POST", r"/api/v5/account/wallet/gpay/create-barcode/([^/]+)", gpay_barcode),
    ("GET", V7 + "auth/account/qrcode", account_qrcode),
]
