"""Stand-in backend, area "ads": the ads service named by ads_oms (preload, schedule, impressions
and callbacks) (part of the stand-in for the operator's backend, see server.py)."""
import random, time
from server import ApiError

ADS = "/ads/"
# The schedule's "types" ask for these media types.
TYPES = {"image": ("image/png", "image/jpeg", "image/webp"), "gifs": ("image/gif",), "video": ("video/",)}
PUBLIC = ("uuid", "placements", "media", "languages", "geo_postal_codes", "banner_duration", "placement_code",
          "ad_width_ratio", "ad_height_ratio", "ad_overlay")


def public(ad):
    return {k: ad[k] for k in PUBLIC if k in ad}


def region(ad, country):
    """An ad without countries runs everywhere; else only where the device's country is listed."""
    return not ad.get("countries") or (country or "").upper() in ad["countries"]


def running(ad, moment):
    """starts_at/ends_at bound the campaign, in UTC "yyyy-MM-dd HH:mm:ss"."""
    return (not ad.get("starts_at") or ad["starts_at"] <= moment) and (not ad.get("ends_at") or moment < ad["ends_at"])


def preload(req):
    """Every ad of the session for the device kind, platform, region and time given."""
    req.service("ads")
    q = req.query
    moment = q.get("datetime") or time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime())
    return [public(ad) for ad in req.state.data["ads"]
            if q.get("ad_platform", "iptv") in ad.get("platforms", ["iptv"])
            and q.get("device", "android-box") in ad.get("devices", ["android-box", "tablet", "phone"])
            and region(ad, q.get("country_code") or q.get("country")) and running(ad, moment)]


def schedule(req):
    """The ads running now in the placements, media types and region asked for."""
    req.service("ads")
    q, moment = req.query, time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime())
    try:
        placements = {int(p) for p in (q.get("placements") or "").split(",") if p}
    except ValueError:
        raise ApiError(422, "Ads", "placements must be numbers.")
    types = tuple(t for name in (q.get("types") or "image").split(",") for t in TYPES.get(name, ()))
    platform = {"IPTV": "iptv", "OTT": "ott"}.get((q.get("scope") or "IPTV").upper())
    found = [public(ad) for ad in req.state.data["ads"]
             if placements & set(ad["placements"]) and (ad["media"].get("mime_type") or "").startswith(types)
             and platform in ad.get("platforms", ["iptv"]) and region(ad, q.get("country-code"))
             and running(ad, moment)]
    if q.get("order-by") == "random":
        random.shuffle(found)
    return found


def report(kind):
    def handler(req):
        req.service("ads")
        uuid = req.match.group(1)
        if not any(ad["uuid"] == uuid for ad in req.state.data["ads"]):
            raise ApiError(404, "Ads", "Ad not found.")
        req.state.ad_reports.append({"uuid": uuid, "kind": kind, "device": req.headers.get("X-SyveRia-Id"),
                                     "params": dict(req.query), "at": time.time()})
        return {"message": "Recorded."}
    return handler


def stats(req):
    """What the service was told of one ad: its impressions and callbacks, newest last."""
    req.service("ads")
    reports = [r for r in req.state.ad_reports if r["uuid"] == req.match.group(1)]
    return {kind + "s": [r["params"] for r in reports if r["kind"] == kind] for kind in ("impression", "callback")}


ROUTES = [
    ("GET", ADS + "preload", preload),
    ("GET", ADS + "schedule", schedule),
    ("POST", ADS + r"([\w-]+)/impression", report("impression")),
    ("POST", ADS + r"([\w-]+)/callback", report("callback")),
    ("GET", ADS + r"([\w-]+)/stats", stats),
]
