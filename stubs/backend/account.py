"""Stand-in backend, area "account": sign-in by QR code, by mobile code and by voucher, sign-up,
password reset, voucher redeem, and the cart with its payment page; an outbox keeps the SMS, e-mails
and device pushes it sends (part of the stand-in for the operator's backend, see server.py)."""
import copy, hashlib, html, json, re, secrets, time, uuid
import auth, push, qr
from server import ApiError

V7, V8 = "/api/v7/", "/api/v8/"
CODE_SECONDS, QR_SECONDS = 600, 300


def store(state, name):
    return state.__dict__.setdefault(name, {})


def send(state, channel, to, **content):
    """What the stand-in sends (an SMS, an e-mail, a push to a device) goes to its outbox
    (GET /outbox), where a reader finds it as a phone or a mailbox would."""
    state.__dict__.setdefault("outbox", []).append(dict(content, channel=channel, to=to, sent_at=time.time()))
    if channel == "mqtt" and state.mqtt_port:  # a push goes out on the broker's topic
        push.publish(state.mqtt_port, to, json.dumps(content["payload"]))


def outbox(req):
    return [m for m in req.state.__dict__.get("outbox", []) if m["to"] == req.query.get("to", m["to"])]


def box_id(device):
    """The x_syveria_id of the box whose device request this is: the app derives it from the
    device's id (a name-based UUID, upper case)."""
    return str(uuid.UUID(bytes=hashlib.md5((device.get("device_id") or "").encode()).digest(), version=3)).upper()


def signed_in(state, user, device):
    return auth.signed_in(state, user, {"x_syveria_id": box_id(device or {}), "device": device or {}})


def challenge(state, kind, to, channel, **data):
    """A code sent to `to` with the token that goes with it; asking again while one is pending sends
    the same code again."""
    pending, now = store(state, "challenges"), time.time()
    entry = next((c for c in pending.values() if c["kind"] == kind and c["to"] == to and c["expires"] > now), None)
    if entry is None:
        entry = dict(data, kind=kind, to=to, code="%04d" % secrets.randbelow(10000),
                     token=secrets.token_urlsafe(16), expires=now + CODE_SECONDS)
        pending[entry["token"]] = entry
    send(state, channel, to, text="Your code is %s." % entry["code"])
    return entry


def step(state, kind, **data):
    """The token of the next step, once a code is checked."""
    entry = dict(data, kind=kind, token=secrets.token_urlsafe(16), expires=time.time() + CODE_SECONDS)
    store(state, "challenges")[entry["token"]] = entry
    return entry["token"]


def pending(state, kind, token):
    entry = store(state, "challenges").get(token or "")
    if entry is None or entry["kind"] != kind or entry["expires"] < time.time():
        raise ApiError(422, "Code expired", "This code has expired. Ask for a new one.")
    return entry


def check_code(state, kind, token, code):
    entry = pending(state, kind, token)
    if entry["code"] != (code or "").strip():
        raise ApiError(422, "Wrong code", "The code is not correct.")
    del store(state, "challenges")[token]
    return entry


def check_password(body):
    password = body.get("password") or ""
    if len(password) < 8:
        raise ApiError(422, "Password", "The password must be at least 8 characters.")
    if password != body.get("password_confirmation"):
        raise ApiError(422, "Password", "The password confirmation does not match.")
    return password


def users(state):
    return state.data["users"]["users"]


def new_user(state, **fields):
    user = dict(copy.deepcopy(state.data["users"]["guest"]), id=max(u["id"] for u in users(state)) + 1,
                provider="operator", devices=[], created_at=time.strftime("%Y-%m-%dT%H:%M:%S.000Z", time.gmtime()))
    user.update(fields)
    users(state).append(user)
    return user


# Sign-in by QR code: the TV shows a code for this box, the phone of a signed-in user scans it,
# and the box gets a single sign-in token over MQTT.

def signin_qrcode(req):
    box = req.headers.get("X-SyveRia-Id")
    if not box:
        raise ApiError(422, "QR code", "The X-SyveRia-Id header is required.")
    code = secrets.token_urlsafe(9)
    store(req.state, "qr_codes")[code] = {"box": box, "expires": time.time() + QR_SECONDS}
    return 200, qr.png(req.state.base + "api/v7/auth/account/verify-qrcode?code=" + code)


def verify_qrcode(req):
    """The phone of a signed-in user scanned the code (the URL in the QR image)."""
    user, _ = req.session()
    return scanned(req.state, user, store(req.state, "qr_codes").pop(req.query.get("code") or "", None))


def scan(req):
    """The stand-in's phone side for runs by hand: the account `user` scans the QR code that a box
    showed last."""
    user = next((u for u in users(req.state) if u["username"] == req.query.get("user")), None)
    if user is None:
        raise ApiError(404, "QR code", "Account not found.")
    codes = store(req.state, "qr_codes")
    return scanned(req.state, user, codes.pop(max(codes, key=lambda c: codes[c]["expires"]), None) if codes else None)


def scanned(state, user, entry):
    """A single sign-in token for the box that showed the code, pushed to the boxes' topic."""
    if entry is None or entry["expires"] < time.time():
        raise ApiError(422, "QR code", "This QR code has expired. Show a new one on the TV.")
    token = secrets.token_urlsafe(24)
    store(state, "single_signin")[token] = {"user": user["id"], "box": entry["box"], "expires": time.time() + QR_SECONDS}
    send(state, "mqtt", "androidbox", payload={"single_signin_token": token, "device_id": entry["box"]})
    return {"message": "The TV is signing in."}


def qr_user(state, body):
    entry = store(state, "single_signin").pop(body.get("token"), None)
    if entry is None or entry["expires"] < time.time() or entry["box"] != body.get("x_syveria_id"):
        raise ApiError(401, "Sign in failed", "This sign-in code has expired. Scan the QR code again.")
    return state.user(entry["user"])


# Sign-in by a code sent to the mobile number.

def login_2fa(req):
    body = req.json()
    mobile = re.sub(r"\D", "", body.get("mobile") or "")
    if not mobile:
        raise ApiError(422, "Sign in failed", "The mobile number is required.")
    user = next((u for u in users(req.state) if re.sub(r"\D", "", u.get("mobile_no") or "") == mobile), None)
    if user is None:
        raise ApiError(422, "Sign in failed", "No account uses this mobile number.")
    to = "+%s%s" % (body.get("country_phone_code") or "", mobile)
    entry = challenge(req.state, "login", to, "sms", user=user["id"])
    return {"message": "We sent a code to %s." % to, "mobile": to, "token": entry["token"]}


def login_verify_otp(req):
    body = req.json()
    entry = check_code(req.state, "login", body.get("access_token"), body.get("otp_code"))
    return signed_in(req.state, req.state.user(entry["user"]), body.get("device_model"))


# Sign-up: the e-mail address gets a code, the code gives the form's token, the form makes the account.

def signup_verification(req):
    email = (req.json().get("email_address") or "").strip()
    if not re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", email):
        raise ApiError(422, "Sign up", "Enter a valid email address.")
    if any((u.get("email") or "").lower() == email.lower() for u in users(req.state)):
        raise ApiError(422, "Sign up", "This email address is already registered.")
    entry = challenge(req.state, "signup", email, "email")
    return {"message": "We sent a code to %s." % email, "token": entry["token"]}


def signup_code_verification(req):
    body = req.json()
    entry = check_code(req.state, "signup", body.get("access_token"), body.get("otp_code"))
    return {"otp_code_token": step(req.state, "signup-form", email=entry["to"]),
            "message": "Your email address is confirmed."}


def sign_up(req):
    body = req.json()
    entry = pending(req.state, "signup-form", body.get("otp_code_token"))
    name = (body.get("name") or "").strip()
    if not name:
        raise ApiError(422, "Sign up", "The name field is required.")
    password = check_password(body)
    del store(req.state, "challenges")[entry["token"]]
    username, n = entry["email"].split("@")[0], 1
    while any(u["username"] == username for u in users(req.state)):
        username, n = "%s%d" % (entry["email"].split("@")[0], n), n + 1
    user = new_user(req.state, name=name, username=username, email=entry["email"], password=password)
    return dict(signed_in(req.state, user, body.get("device")), message="Welcome, %s." % name)


# Password reset: a code to the e-mail address or mobile number, then a new password.

def forgot_password(req):
    body = req.json()
    key = "mobile_no" if body.get("mobile") else "email"
    value = (body.get("mobile") or body.get("email") or "").strip()
    user = value and next((u for u in users(req.state) if (u.get(key) or "").lower() == value.lower()), None)
    if not user:
        raise ApiError(422, "Password reset", "No account uses this email address or mobile number.")
    entry = challenge(req.state, "reset", value, "sms" if key == "mobile_no" else "email", user=user["id"])
    return {"message": "We sent a code to %s." % value, "token": entry["token"]}


def forgot_password_verify(req):
    body = req.json()
    entry = check_code(req.state, "reset", body.get("token"), body.get("code"))
    return {"token": step(req.state, "reset-form", user=entry["user"])}


def forgot_password_reset(req):
    body = req.json()
    entry = pending(req.state, "reset-form", body.get("token"))
    req.state.user(entry["user"])["password"] = check_password(body)
    del store(req.state, "challenges")[entry["token"]]
    return {"message": "Your password is changed. Sign in with the new one."}


# Vouchers: each carries packages for some days; redeemed onto an account, or signed in with, which
# opens an account of its own.

def voucher(state, code):
    found = next((v for v in state.data["store"]["vouchers"] if v["code"] == (code or "").strip()), None)
    if found is None:
        raise ApiError(422, "Voucher", "This voucher code is not valid.")
    return found


def grant(user, found, products):
    until = time.strftime("%Y-%m-%d", time.gmtime(time.time() + found["days"] * 86400))
    for code in found["packages"]:
        product = next(p for p in products if p["code"] == code)
        user.setdefault("packages", []).append(code)
        user["stb_device"]["alacarte_packages"].append({"id": product["id"], "name": product["name"], "code": code,
                                                        "cost_float": "%.2f" % (int(product["cost"]) / 100),
                                                        "deactivation_date": until, "trial": False})
    found["account"] = user["username"]


def voucher_user(state, body):
    found = voucher(state, body.get("voucher_code"))
    user = next((u for u in users(state) if u["username"] == found["account"]), None)
    if user is None:
        user = new_user(state, name="Voucher " + found["code"], username="voucher-" + found["code"], provider="voucher")
        grant(user, found, state.data["store"]["products"])
    return user


def voucher_redeem(req):
    user, _ = req.session()
    found = voucher(req.state, req.json().get("voucher_code"))
    if found["account"]:
        raise ApiError(422, "Voucher", "This voucher has already been redeemed.")
    grant(user, found, req.state.data["store"]["products"])
    return {"from": found["code"], "message": "The voucher is redeemed: %s for %d days."
            % (", ".join(found["packages"]), found["days"])}


# The cart: products from the store, a summary with tax, and checkout to the payment page, which
# takes no payment here, so every order stays unpaid.

def cart_body(state, token):
    cart, shop = store(state, "carts")[token], state.data["store"]
    sub_total = sum(int(p["cost"]) for p in cart["products"])
    tax = round(sub_total * shop["tax_percent"] / 100)
    return {"cart_token": token, "summary": {"sub_total": sub_total, "discount": 0, "tax": tax, "total": sub_total + tax},
            "payments": shop["payments"], "products": shop["products"]}


def cart(req):
    user, _ = req.session()
    token = req.json().get("cart_token") or ""
    if store(req.state, "carts").get(token, {}).get("user") != user["id"]:
        raise ApiError(404, "Cart", "This cart is not found.")
    return token, store(req.state, "carts")[token]


def cart_create(req):
    user, _ = req.session()
    token = secrets.token_urlsafe(16)
    store(req.state, "carts")[token] = {"user": user["id"], "products": []}
    return cart_body(req.state, token)


def cart_products(req):
    token, entry = cart(req)
    codes = [p.get("code") for p in req.json().get("products") or []]
    products = [p for p in req.state.data["store"]["products"] if p["code"] in codes]
    if len(products) != len(codes):
        raise ApiError(422, "Cart", "A product in the cart is not sold.")
    entry["products"] = products
    return cart_body(req.state, token)


def cart_checkout(req):
    token, entry = cart(req)
    if not entry["products"]:
        raise ApiError(422, "Cart", "Your cart is empty.")
    driver = req.json().get("payment_driver")
    if not any(p["code"] == driver for p in req.state.data["store"]["payments"]):
        raise ApiError(422, "Cart", "Choose a payment method.")
    entry["payment"] = {"driver": driver, "status": "unpaid"}
    return {"message": "Continue to the payment page.", "payment_url": req.state.base + "api/v7/cart/pay/" + token}


def payment_page(req):
    entry = store(req.state, "carts").get(req.match.group(1))
    if entry is None or "payment" not in entry:
        raise ApiError(404, "Payment", "This payment is not found.")
    items = "".join("<li>%s</li>" % html.escape(p["name"]) for p in entry["products"])
    return 200, ("<!DOCTYPE html><html><body><h1>Payment</h1><ul>%s</ul><p>This stand-in takes no payments: the "
                 "order stays unpaid.</p></body></html>" % items)


ROUTES = [
    ("GET", "/outbox", outbox),
    ("GET", V7 + "auth/signin-qrcode", signin_qrcode),
    ("POST", V7 + "auth/account/verify-qrcode", verify_qrcode),
    ("POST", "/scan", scan),
    ("POST", V8 + "auth/login-2fa", login_2fa),
    ("POST", V8 + "auth/login-verify-otp", login_verify_otp),
    ("POST", V8 + "auth/signup-verification", signup_verification),
    ("POST", V8 + "auth/signup-code-verification", signup_code_verification),
    ("POST", V8 + "auth/sign-up", sign_up),
    ("POST", V8 + "auth/forgot-password", forgot_password),
    ("POST", V8 + "auth/forgot-password/verify", forgot_password_verify),
    ("POST", V8 + "auth/forgot-password/reset", forgot_password_reset),
    ("POST", V8 + "vouchers-redeem", voucher_redeem),
    ("POST", V7 + "cart/create", cart_create),
    ("POST", V7 + "cart/products", cart_products),
    ("POST", V7 + "cart/checkout", cart_checkout),
    ("GET", V7 + r"cart/pay/([\w-]+)", payment_page),
]
