"""Stand-in backend, area "analytics": the sink the analytics SDK reports to (part of the stand-in
for the operator's backend, see server.py)."""
import json
from urllib.parse import parse_qsl

from server import ApiError


def record(req):
    """/i takes the SDK's requests (sessions, events, views, crashes) as form fields or a query."""
    fields = dict(req.query, **dict(parse_qsl(req.raw.decode("utf-8", "replace"))))
    if not fields.get("app_key") or not fields.get("device_id"):
        raise ApiError(400, "Analytics", "Missing parameter \"app_key\" or \"device_id\"")
    for key in ("events", "crash", "metrics", "user_details"):
        if key in fields:
            try:
                fields[key] = json.loads(fields[key])
            except ValueError:
                raise ApiError(400, "Analytics", "Could not parse parameter \"%s\"" % key)
    req.state.analytics.append(fields)
    return {"result": "Success"}


def remote_config(req):
    """/o/sdk: remote configuration; this operator configures none."""
    if not req.query.get("app_key"):
        raise ApiError(400, "Analytics", "Missing parameter \"app_key\"")
    return {}


ROUTES = [("GET", "/i", record), ("POST", "/i", record), ("GET", "/o/sdk", remote_config),
          ("POST", "/o/sdk", remote_config)]
