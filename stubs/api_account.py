# Stand-in for the trainer's server endpoints of the account area: authorize, forgot, trainings
# (training_v2/_v3, update, inapp/getworkout*), purchases (getpurchases, buy), history, profile
# with its photo, and chat. Seed keys in data.json: users, series, purchases, history, profiles,
# messages. Every answer comes from the form and STATE; calls are keyed by the caller's apikey.
import struct, time, zlib

APP = "YOUR_APP_ID"


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def error(code):
    return {"response_error": 1, "response_error_code": str(code)}


def caller(state, form):
    """The user whose apikey came in the form, or None."""
    key = form.get("apikey", "")
    for u in state.get("users", []):
        if key and u.get("apikey") == key:
            return u
    return None


def find_user(state, uid):
    for u in state.get("users", []):
        if u.get("id") == uid:
            return u
    return None


def as_int(v):
    try:
        return int(v)
    except (TypeError, ValueError):
        return 0


def authorize(state, form, host, path):
    email = form.get("email", "").strip().lower()
    for u in state.get("users", []):
        if u.get("email", "").lower() == email:
            if u.get("password") != form.get("password"):
                return error(500)
            if u.get("app", APP) != form.get("app"):
                return error(501)
            u["tokenid"] = form.get("tokenid", "")
            u["tokenos"] = form.get("tokenos", "")
            return {"response_error": 0, "response_name": u.get("name", ""), "response_lastname": u.get("lastname", ""),
                    "response_email": u["email"], "response_apikey": u["apikey"], "response_level": u["level"],
                    "response_id": u["id"], "response_trainer_id": u.get("trainer_id", 0)}
    return error(500)


def forgot(state, form, host, path):
    email = form.get("email", "").strip().lower()
    if not any(u.get("email", "").lower() == email for u in state.get("users", [])):
        return error(803)
    state.setdefault("forgot", []).append({"email": email, "date": now()})
    return {"response_error": 0}


def serie_json(s, exercises_key):
    out = {"response_serie_" + k: v for k, v in s.items()
           if k not in ("exercises", "kind", "trainee_id", "training_id", "product_id", "history")}
    out[exercises_key] = s.get("exercises", [])
    return out


def training(state, form, host, path):
    u = caller(state, form)
    if u is None:
        return error(609)
    history = 1 if path.endswith("training_v2") and form.get("history") == "1" else 0
    series = [serie_json(s, "response_serie_exercises") for s in state.get("series", [])
              if s.get("kind") == "normal" and s.get("trainee_id") == u["id"] and s.get("history", 0) == history]
    return {"response_error": 0, "training": series}


def update(state, form, host, path):
    u = caller(state, form)
    if u is None:
        return error(609)
    u.setdefault("fetched", {})[form.get("filter", "")] = now()
    return {"response_error": 0}


def workout(state, form, host, path):
    if caller(state, form) is None:
        return error(609)
    by_product = path.endswith("getworkout_product")
    key, wanted = ("product_id", as_int(form.get("product_id"))) if by_product \
        else ("training_id", as_int(form.get("training_id")))
    series = [serie_json(s, "exercises") for s in state.get("series", [])
              if s.get("kind") in ("store", "assessoria") and s.get(key) == wanted]
    return {"response_error": 0, "workout": series}


PURCHASE_KEYS = ["training_id", "digitalproduct_id", "transaction_id", "purchasedate", "price", "name",
                 "description", "video", "isonlineadvisor", "welcomevideo", "isnormaltraining", "expiration",
                 "image", "image2", "days", "showanamnese"]


def getpurchases(state, form, host, path):
    u = caller(state, form)
    if u is None:
        return error(609)
    out = []
    for p in state.get("purchases", []):
        if p.get("user_id") == u["id"]:
            j = {"response_inapp_" + k: p.get(k, "") for k in PURCHASE_KEYS}
            j["response_inapp_id"] = p.get("inapp_id", "")
            out.append(j)
    return {"response_error": 0, "purchases": out}


def buy(state, form, host, path):
    """Records a purchase made on the device; the details come from the store catalogue
    (the "trainings" of "store" in the state, by training_id) when it has that training."""
    u = caller(state, form)
    if u is None:
        return error(609)
    tid, pid = as_int(form.get("training_id")), as_int(form.get("product_id"))
    purchases = state.setdefault("purchases", [])
    if any(p.get("user_id") == u["id"] and p.get("transaction_id") == form.get("transaction_id") for p in purchases):
        return {"response_error": 0}
    item = next((t for t in state.get("store", {}).get("trainings", []) if tid and t.get("training_id") == tid), {})
    p = {k: item.get(k, "") for k in PURCHASE_KEYS}
    p.update({"user_id": u["id"], "training_id": tid, "digitalproduct_id": pid, "inapp_id": form.get("inapp_id", ""),
              "transaction_id": form.get("transaction_id", ""), "purchasedate": form.get("purchase_date") or now(),
              "price": form.get("price", ""), "name": item.get("name") or form.get("inapp_id", "")})
    for k in ("isonlineadvisor", "isnormaltraining", "days", "showanamnese"):
        p[k] = as_int(item.get(k))
    purchases.append(p)
    return {"response_error": 0}


def history(state, form, host, path):
    u = caller(state, form)
    if u is None:
        return error(609)
    out = [{"response_history_id": h["id"], "response_history_training_id": h.get("training_id", 0),
            "response_history_training_name": h.get("training_name", ""),
            "response_history_enddate": h.get("enddate", ""),
            "response_history_description": h.get("description", ""),
            "response_history_isclass": h.get("isclass", 0)}
           for h in state.get("history", []) if h.get("user_id") == u["id"]]
    return {"response_error": 0, "history": out}


def history_send(state, form, host, path):
    u = caller(state, form)
    if u is None:
        return error(609)
    rows = state.setdefault("history", [])
    hid = max([h["id"] for h in rows] + [0]) + 1
    rows.append({"id": hid, "user_id": u["id"], "training_id": as_int(form.get("training_id")),
                 "training_name": form.get("training_name", ""), "enddate": form.get("end_date", ""),
                 "description": form.get("description", ""), "isclass": as_int(form.get("is_class"))})
    return {"response_error": 0, "response_history_id": hid}


def profile(state, form, host, path):
    u = caller(state, form)
    if u is None:
        return error(609)
    p = state.get("profiles", {}).get(str(u["id"]), {})
    out = {"response_" + k: v for k, v in p.items()}
    out.setdefault("response_name", u.get("name", ""))
    out.setdefault("response_lastname", u.get("lastname", ""))
    out.setdefault("response_email", u["email"])
    out["response_error"] = 0
    return out


def png(size=90, rgb=(40, 120, 200)):
    row = b"\0" + bytes(rgb) * size
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


def image(state, form, host, path):
    return ("image/png", png())


def message_json(m):
    out = {"response_message_" + k: m.get(k, "") for k in ("sender_id", "recipient_id", "created", "text", "read")}
    out.update({"response_message_id": m["message_id"], "response_message_confirmed": 1})
    return out


def chat(state, form, host, path):
    u = caller(state, form)
    if u is None:
        return error(609)
    other = as_int(form.get("recipient_id")) or u.get("trainer_id", 0)
    trainer = find_user(state, other) or {}
    pair = {u["id"], other}
    msgs = [message_json(m) for m in state.get("messages", []) if {m.get("sender_id"), m.get("recipient_id")} == pair]
    return {"response_error": 0, "response_chat_has": trainer.get("chat_has", 0), "messages": msgs}


ROUTES = {
    "/api/authorize": authorize,
    "/api/forgot": forgot,
    "/api/training_v2": training,
    "/api/training_v3": training,
    "/api/update": update,
    "/api/inapp/getworkout": workout,
    "/api/inapp/getworkout_product": workout,
    "/api/inapp/getpurchases": getpurchases,
    "/api/inapp/buy": buy,
    "/api/history": history,
    "/api/history/send": history_send,
    "/api/profile": profile,
    "/api/chat": chat,
    "/img/profile/*": image,
}
