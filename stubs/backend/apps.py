"""Stand-in backend, area "apps": the operator's app store and the package files it and the app's
own updates are downloaded from (part of the stand-in for the operator's backend, see server.py)."""
import copy, os

from server import HERE, ApiError

V8 = "/api/v8/"


def file_size(path):
    """The size of a package under static/, as the store shows it ("12.5 KB")."""
    size = os.path.getsize(os.path.join(HERE, path))
    for unit in ("B", "KB", "MB"):
        if size < 1024 or unit == "MB":
            return ("%d %s" if unit == "B" else "%.1f %s") % (size, unit)
        size /= 1024.0


def store_app(app):
    """A store entry as the app reads it; its file size is the package's on this server."""
    app = copy.deepcopy(app)
    app["meta"]["file_size"] = file_size(app["meta"]["app_download_url"])
    return app


def app_store(req):
    req.session()
    return [store_app(a) for a in sorted(req.state.data["apps"], key=lambda a: a["name"].lower())]


def app_store_detail(req):
    req.session()
    app = next((a for a in req.state.data["apps"] if str(a["id"]) == req.match.group(1)), None)
    if app is None:
        raise ApiError(404, "App store", "No such app in the store.")
    return store_app(app)


ROUTES = [
    ("GET", V8 + "cas/app-store", app_store),
    ("GET", V8 + r"cas/app-store/([^/]+)", app_store_detail),
]
