"""Stand-in backend, area "soccer": the football (and sports) fixtures feed that the app reaches at
its soccer_/sports_ base URL with that feed's apikey header: banners, leagues and the events of a
date range and league, laid out around the current date (part of the stand-in for the operator's
backend, see server.py)."""
import time
from live import DAY, stamp
from server import ApiError

MATCH = 110 * 60  # how long a game stays live after its start
SEGMENT = 6


def feed(req):
    """The feed that the request's apikey opens."""
    found = req.state.data["soccer"]["feeds"].get(req.headers.get("apikey") or "")
    if not found:
        raise ApiError(401, "Sports", "Invalid API key.")
    return found


def start(fixture, now):
    """A fixed day (days from today) and UTC time, or minutes from now kept within today."""
    today = now // DAY * DAY
    if "minutes" in fixture:
        return min(max((now + fixture["minutes"] * 60) // 60 * 60, today), today + DAY - 60)
    hours, minutes = fixture["time"].split(":")
    return today + fixture["day"] * DAY + int(hours) * 3600 + int(minutes) * 60


def status(fixture, at, now):
    if at > now:
        return "SCHEDULED"
    if now < at + MATCH:
        return "LIVE"
    return "PLAYBACK" if fixture.get("replay") else "FINISHED"


def games(req, source):
    """Every fixture of the feed with its start and state as of now, earliest first."""
    now = int(time.time())
    leagues = {league["leagueid"]: league for league in source["leagues"]}
    channels = {c["call_letters"]: c for c in req.state.data["channels"]}
    result = []
    for fixture in source["fixtures"]:
        at, league = start(fixture, now), leagues[fixture["league"]]
        state = status(fixture, at, now)
        home, away = source["teams"][fixture["home"]], source["teams"][fixture["away"]]
        channel = channels.get(fixture["channel"], {})
        result.append({
            "gameid": fixture["gameid"], "game": "%s vs %s" % (home, away), "datestart": stamp(at),
            "channelid": fixture["channel"], "leaguename": league["name"], "leagueid": league["leagueid"],
            "eventshortdesc": "%s, %s" % (league["name"], league["country"]),
            "eventlongdesc": "%s vs %s on %s" % (home, away, channel.get("channel_name", fixture["channel"])),
            "localteamid": fixture["home"], "localteamname": home, "localteamicon": {"url": league["icon"]},
            "visitorteamid": fixture["away"], "visitorteamname": away, "visitorteamicon": {"url": league["icon"]},
            "playbackurl": req.state.base + "sports/replay/%d.m3u8" % fixture["gameid"] if state == "PLAYBACK" else None,
            "score": fixture.get("score") if state != "SCHEDULED" else None, "gamestatus": state,
            "_at": at, "_banner": fixture.get("banner"), "_channel_url": channel.get("channel_url")})
    return sorted(result, key=lambda g: g["_at"])


def public(game):
    return {k: v for k, v in game.items() if not k.startswith("_")}


def banners(req):
    """The featured games that are still to come or live; a live one carries its channel's stream."""
    result = []
    for g in games(req, feed(req)):
        if g["_banner"] and g["gamestatus"] in ("SCHEDULED", "LIVE"):
            result.append({
                "gameid": g["gameid"], "game": g["game"], "datestart": g["datestart"],
                "eventday": time.strftime("%A", time.gmtime(g["_at"])), "eventtime": time.strftime("%H:%M", time.gmtime(g["_at"])),
                "leaguename": g["leaguename"], "channelid": g["channelid"],
                "channelurl": g["_channel_url"] if g["gamestatus"] == "LIVE" else None,
                "eventshortdesc": g["eventshortdesc"], "eventlongdesc": g["eventlongdesc"],
                "bannerurl": req.state.base + "static/ads/banner.png"})
    return {"status": "success", "banners": result}


def leagues(req):
    return {"status": "success", "leagues": feed(req)["leagues"]}


def events(req):
    """The games starting within [datestart, dateend] (Unix seconds), of one league if leagueid is given."""
    source = feed(req)
    try:
        first, last = int(req.query["datestart"]), int(req.query["dateend"])
    except (KeyError, ValueError):
        raise ApiError(422, "Sports", "datestart and dateend must be Unix seconds.")
    league = req.query.get("leagueid")
    return {"status": "success", "games": [public(g) for g in games(req, source)
                                           if first <= g["_at"] <= last and league in (None, g["leagueid"])]}


def replay(req):
    """The whole recording of a finished game that has one."""
    gameid = int(req.match.group(1))
    if not any(f["gameid"] == gameid and f.get("replay") for source in req.state.data["soccer"]["feeds"].values()
               for f in source["fixtures"]):
        raise ApiError(404, "Stream", "Stream not found.")
    lines = ["#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:%d" % SEGMENT, "#EXT-X-PLAYLIST-TYPE:VOD",
             "#EXT-X-MEDIA-SEQUENCE:0"] + ["#EXTINF:6.0,\n/static/hls/segment.ts"] * 10 + ["#EXT-X-ENDLIST"]
    return "\n".join(lines) + "\n"


ROUTES = [
    ("GET", "/sports/fixture/banners", banners),
    ("GET", "/sports/fixture/leagues", leagues),
    ("GET", "/sports/fixture/events", events),
    ("GET", r"/sports/replay/(\d+)\.m3u8", replay),
]
