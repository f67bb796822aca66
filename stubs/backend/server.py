#!/usr/bin/env python3
"""Stand-in for the operator's backend (the OMS API with its VOD, catch-up and ads services, the
analytics sink and static files), written for local runs and tests; it is not the real service.

    python3 stubs/backend/server.py [--port 0] [--mqtt-port N] [--port-file FILE] [--data DIR]

Port 0 takes a free loopback port; the chosen port is printed ("listening on http://...") and,
with --port-file, written to that file. The data files under data/ are read with ${BASE} (this
server's own URL, ending in "/") filled in, and the MQTT broker is the --mqtt-port one on
127.0.0.1, so every address the app is handed points at this machine. Each area of the API is one module (auth, live, ...) with a ROUTES list.
"""
import argparse, json, os, re, secrets, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
sys.dont_write_bytecode = True
# The error_code numbers of com.syveria.android.sdk.utils.ErrorCodes.
ERROR_DEVICE_LIMIT, SUBSCRIPTION_EXPIRED = 1001, 1003
TYPES = {".png": "image/png", ".m3u8": "application/vnd.apple.mpegurl", ".ts": "video/mp2t",
         ".json": "application/json", ".aac": "audio/aac", ".apk": "application/vnd.android.package-archive"}


class ApiError(Exception):
    """An error body as the app reads it: {error_code, title, message[, data]}."""

    def __init__(self, status, title, message, error_code=None, data=None, **extra):
        super().__init__(message)
        self.status = status
        # "data" only when there is some: the app's Gson model takes an object there, never null.
        self.body = dict(error_code=error_code or status, title=title, message=message, **extra)
        if data is not None:
            self.body["data"] = data


class State:
    """Data files plus what the server learns while it runs (tokens, devices, sessions...)."""

    def __init__(self, data_dir, base, mqtt_port):
        self.data_dir, self.base, self.mqtt_port = data_dir, base, mqtt_port
        self.lock = threading.RLock()
        self.tokens = {}  # access token -> {"user": id, "device": uuid}
        self.service_tokens = {name: secrets.token_hex(16) for name in ("vod", "catchup", "ads")}
        self.sessions, self.feedbacks, self.uploads, self.analytics = {}, [], [], []
        self.ad_reports = []  # impressions and callbacks the ads service was sent
        self.requests = []  # "METHOD /path" of every call, oldest first (GET /requests)
        self.data = {}
        for name in sorted(os.listdir(data_dir)):
            if name.endswith(".json"):
                self.data[name[:-5]] = self.load(name)

    def load(self, name):
        with open(os.path.join(self.data_dir, name), encoding="utf-8") as f:
            text = f.read().replace("${BASE}", self.base)
        return json.loads(text)

    def issue_token(self, user, device):
        token = secrets.token_urlsafe(24)
        self.tokens[token] = {"user": user["id"], "device": device}
        return token

    def user(self, user_id):
        return next((u for u in self.data["users"]["users"] if u["id"] == user_id), None)


class Request:
    def __init__(self, handler, state, method, match):
        self.state, self.method, self.match = state, method, match
        url = urlsplit(handler.path)
        self.path, self.query = url.path, dict(parse_qsl(url.query, keep_blank_values=True))
        self.headers = handler.headers
        length = int(handler.headers.get("Content-Length") or 0)
        self.raw = handler.rfile.read(length) if length else b""

    def json(self):
        if not self.raw:
            return {}
        try:
            return json.loads(self.raw)
        except ValueError:
            raise ApiError(400, "Bad request", "The request body is not valid JSON.")

    def bearer(self):
        value = self.headers.get("Authorization") or ""
        return value[7:].strip() if value.lower().startswith("bearer ") else None

    def session(self, required=True):
        """The signed-in user (and device) that the bearer token belongs to."""
        entry = self.state.tokens.get(self.bearer() or "")
        user = entry and self.state.user(entry["user"])
        if not user:
            if required:
                raise ApiError(401, "Unauthenticated", "Unauthenticated.")
            return None, None
        return user, entry["device"]

    def service(self, name):
        """Calls to the VOD, catch-up and ads services carry that service's token."""
        if self.bearer() != self.state.service_tokens[name]:
            raise ApiError(401, "Unauthenticated", "Unauthenticated.")


def load_routes():
    import account, ads, analytics, apps, auth, catchup, live, soccer, vod
    routes = []
    for module in (auth, live, analytics, ads, vod, account, apps, soccer, catchup):
        for method, pattern, func in module.ROUTES:
            routes.append((method, re.compile(pattern + "$"), func))
    return routes


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    routes, state = [], None

    def log_message(self, fmt, *args):
        if os.environ.get("BACKEND_LOG"):
            super().log_message(fmt, *args)

    def handle_any(self, method):
        path = urlsplit(self.path).path
        self.state.requests.append(method + " " + path)
        if path == "/requests":
            return self.send(200, json.dumps(self.state.requests), "application/json")
        try:
            static = re.match(r"(?:/[\w-]+)?/static/(.+)$", path)
            if method == "GET" and static:  # each service's storage paths (see the app's *StorageUrl)
                return self.static(static.group(1))
            for m, pattern, func in self.routes:
                match = pattern.match(path)
                if match and m == method:
                    with self.state.lock:
                        result = func(Request(self, self.state, method, match))
                    break
            else:
                raise ApiError(404, "Not found", "404 route not found.")
            status, body = result if isinstance(result, tuple) else (200, result)
            if isinstance(body, (bytes, str)):  # a playlist, or a generated image
                return self.send(status, body, "image/png" if body[:4] == b"\x89PNG" else "text/html"
                                 if body[:9] == "<!DOCTYPE" else "application/vnd.apple.mpegurl")
            self.send(status, json.dumps(body), "application/json")
        except ApiError as e:
            self.send(e.status, json.dumps(e.body), "application/json")

    def static(self, rel):
        root = os.path.join(HERE, "static")
        path = os.path.realpath(os.path.join(root, rel))
        if not path.startswith(root + os.sep) or not os.path.isfile(path):
            return self.send(404, json.dumps(ApiError(404, "Not found", "File not found.").body),
                             "application/json")
        with open(path, "rb") as f:
            self.send(200, f.read(), TYPES.get(os.path.splitext(path)[1], "application/octet-stream"))

    def send(self, status, body, content_type):
        data = body.encode() if isinstance(body, str) else body
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")

    def do_PUT(self):
        self.handle_any("PUT")

    def do_DELETE(self):
        self.handle_any("DELETE")


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the operator's backend")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=0, help="0 takes a free port")
    parser.add_argument("--mqtt-port", type=int, help="loopback MQTT broker handed to the app")
    parser.add_argument("--port-file", help="file that receives the chosen port")
    parser.add_argument("--data", default=os.path.join(HERE, "data"), help="folder of data files")
    args = parser.parse_args()
    httpd = ThreadingHTTPServer((args.host, args.port), Handler)
    port = httpd.server_address[1]
    Handler.state = State(args.data, "http://%s:%d/" % (args.host, port), args.mqtt_port)
    Handler.routes = load_routes()
    if args.port_file:
        with open(args.port_file + ".tmp", "w") as f:
            f.write(str(port))
        os.replace(args.port_file + ".tmp", args.port_file)
    print("listening on http://%s:%d/" % (args.host, port), flush=True)
    httpd.serve_forever()


if __name__ == "__main__":
    import server  # one copy of the module for the area modules and this entry point
    server.main()
