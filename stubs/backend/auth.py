"""Stand-in backend, area "auth": start-up configuration, sign-in, tokens, the account, its devices
and profiles (part of the stand-in for the operator's backend, see server.py)."""
import copy, time
import account as signin  # the QR and voucher sign-in (auth has its own "account")
from server import ERROR_DEVICE_LIMIT, SUBSCRIPTION_EXPIRED, ApiError

V8 = "/api/v8/"


def public_user(user, devices=False):
    """The User object the app reads; passwords and entitlements stay on the server."""
    body = {k: v for k, v in user.items() if k not in ("password", "packages", "devices", "oms")}
    if devices:
        body["devices"] = user.get("devices", [])
    return body


def find_user(state, body):
    """Login by email, username, mobile number or any of them ("identifier")."""
    for key, fields in (("email", ["email"]), ("username", ["username"]), ("mobile_no", ["mobile_no"]),
                        ("identifier", ["username", "email", "mobile_no"])):
        value = (body.get(key) or "").strip()
        if value:
            return next((u for u in state.data["users"]["users"]
                         if any((u.get(f) or "").lower() == value.lower() for f in fields)), None)
    raise ApiError(422, "Sign in failed", "The login ID field is required.")


def activate_device(state, user, body):
    """Registers the calling device with the account, within the account's device limit."""
    uuid, info = body.get("x_syveria_id") or "", body.get("device") or {}
    devices = user.setdefault("devices", [])
    device = next((d for d in devices if d["uuid"] == uuid), None)
    if device is None:
        if len(devices) >= user["stb_device"]["max_devices"]:
            raise ApiError(403, "Device limit", "This account has reached its limit of %d devices. Sign out "
                           "of one of them to continue." % len(devices), ERROR_DEVICE_LIMIT,
                           {"username": user["username"], "devices": devices})
        device = {"id": max([d["id"] for d in devices] + [0]) + 1, "uuid": uuid, "is_active": True}
        devices.append(device)
    device.update({k: info.get(k) for k in ("platform", "model", "device", "device_name") if info.get(k)})
    user["stb_device"]["devices_in_usages"] = len(devices)
    return device


def signed_in(state, user, body, token=None):
    activate_device(state, user, body)
    token = token or state.issue_token(user, body.get("x_syveria_id") or "")
    return {"access_token": token, "auth": public_user(user)}


def configuration(req):
    if not req.query.get("identifier"):
        raise ApiError(422, "Configuration", "The identifier field is required.")
    return req.state.data["config"]["app"]


def oms_configuration(req):
    user, _ = req.session()
    config = copy.deepcopy(req.state.data["config"]["oms"])
    # An account may carry its own service switches (e.g. channel pre-roll ads on).
    for key, switches in (user.get("oms") or {}).items():
        config[key].update(switches)
    for name, key in (("vod", "vod_oms"), ("catchup", "catchup_oms"), ("ads", "ads_oms")):
        if config.get(key):
            config[key]["token"] = req.state.service_tokens[name]
    if req.state.mqtt_port:
        config["mqtt_connection"]["port"] = req.state.mqtt_port
    else:
        config["mqtt_connection"] = None
    return config


def login(req):
    body = req.json()
    user = find_user(req.state, body)
    if not user or user.get("password") != body.get("password"):
        raise ApiError(422, "Sign in failed", "These credentials do not match our records.")
    return signed_in(req.state, user, body)


def token_refresh(req):
    user, device = req.session()
    body = req.json()
    if device != body.get("x_syveria_id"):
        raise ApiError(401, "Unauthenticated", "Unauthenticated.")
    return signed_in(req.state, user, body, req.bearer())


def single_sign_in(req):
    """One path, three bodies: the device's MAC (signature), a voucher, or a QR token; a body
    with none of them signs in a guest account for this device."""
    body, users = req.json(), req.state.data["users"]["users"]
    if body.get("signature"):
        user = next((u for u in users if (u["stb_device"].get("signature") or "").lower()
                     == body["signature"].lower()), None)
    elif "voucher_code" in body:  # an empty code is a wrong voucher, not a guest
        user = signin.voucher_user(req.state, body)
    elif body.get("token"):
        user = signin.qr_user(req.state, body)
    else:
        uuid = body.get("x_syveria_id") or ""
        user = next((u for u in users if u.get("provider") == "guest" and u["username"] == "guest-" + uuid), None)
        if user is None:
            user = dict(copy.deepcopy(req.state.data["users"]["guest"]), id=max(u["id"] for u in users) + 1,
                        username="guest-" + uuid, devices=[])
            users.append(user)
    if user is None:
        raise ApiError(401, "Sign in failed", "This device or code is not linked to an account.")
    return signed_in(req.state, user, body)


def logout(req):
    user, device = req.session()
    user["devices"] = [d for d in user.get("devices", []) if d["uuid"] != device]
    req.state.tokens.pop(req.bearer(), None)
    return {"message": "Signed out."}


def account(req):
    user, _ = req.session()
    return {"auth": public_user(user, devices=req.query.get("devices") == "true")}


def messages(req):
    user, _ = req.session()
    return user.setdefault("messages", [])


def messages_read_all(req):
    user, _ = req.session()
    for message in user.setdefault("messages", []):
        message["read_at"] = message.get("read_at") or time.strftime("%Y-%m-%dT%H:%M:%S.000Z", time.gmtime())
    return {"message": "All messages are read."}


def profile_save(req):
    user, _ = req.session()
    body, profiles = req.json(), user.setdefault("profiles", [])
    if not (body.get("name") or "").strip():
        raise ApiError(422, "Profile", "The name field is required.")
    fields = {k: body.get(k) for k in ("name", "is_kids", "parental_lock", "content_rating")}
    if req.method == "POST":
        profiles.append(dict(fields, id=max([p["id"] for p in profiles] + [0]) + 1))
        return {"message": "Profile created."}
    profile = next((p for p in profiles if str(p["id"]) == req.match.group(1)), None)
    if profile is None:
        raise ApiError(404, "Profile", "Profile not found.")
    profile.update(fields)
    return {"message": "Profile updated."}


def account_user(req):
    """The device list is asked for before sign-in too (device limit), so it goes by username."""
    user = next((u for u in req.state.data["users"]["users"] if u["username"] == req.match.group(1)), None)
    if user is None:
        raise ApiError(404, "Account", "Account not found.")
    return user


def devices(req):
    return account_user(req).get("devices", [])


def device_logout(req):
    user = account_user(req)
    gone = [d for d in user.get("devices", []) if str(d["id"]) == req.match.group(2)]
    if not gone:
        raise ApiError(404, "Devices", "Device not found.")
    # The device gives up its place; it signs in again on its next start if the limit leaves room.
    user["devices"] = [d for d in user["devices"] if d not in gone]
    return {"message": "Device signed out.", "max_active_devices": user["stb_device"]["max_devices"],
            "devices": user["devices"]}


def subscription(req):
    """Whether the account holds every package named; nothing here sells one."""
    user, _ = req.session()
    packages = [p for p in (req.query.get("packages") or "").split(",") if p]
    if not packages or any(p not in user.get("packages", []) for p in packages):
        raise ApiError(403, "Not subscribed", "Your subscription does not include this content.",
                       SUBSCRIPTION_EXPIRED)
    return {"auth": public_user(user)}


def version_check(req):
    latest = req.state.data["config"]["latest_version"]
    try:
        code = int(req.query.get("app_version_code") or 0)
    except ValueError:
        raise ApiError(422, "Update", "The app version code must be a number.")
    if code >= latest["code"]:
        return {"message": "The app is up to date."}
    raise ApiError(426, latest["title"], latest["message"], app_update={"download_url": latest["download_url"]})


ROUTES = [
    ("GET", V8 + "cas/configuration", configuration),
    ("GET", V8 + "auth/oms-configuration", oms_configuration),
    ("POST", V8 + "auth/login", login),
    ("POST", V8 + "auth/token-refresh", token_refresh),
    ("POST", V8 + "auth/single-sign-in", single_sign_in),
    ("POST", V8 + "auth/account/logout", logout),
    ("GET", V8 + "auth/account", account),
    ("GET", V8 + "auth/account/messages", messages),
    ("POST", V8 + "auth/account/messages/read-all", messages_read_all),
    ("POST", V8 + "auth/account/profiles", profile_save),
    ("PUT", V8 + r"auth/account/profiles/([^/]+)", profile_save),
    ("GET", V8 + r"auth/account/([^/]+)/devices", devices),
    ("GET", V8 + r"auth/account/([^/]+)/devices/(\d+)/logout", device_logout),
    ("POST", "/api/v7/auth/account/subscription", subscription),
    ("POST", V8 + "version/check-update", version_check),
]
