# Stand-in for the trainer's server endpoints of account creation and chat sending: register (a new
# trainee in "users") and chat/send (a message in "messages"), on the state keys the account stub seeds.
import time, uuid


def error(code, message=""):
    return {"response_error": 1, "response_error_code": str(code), "response_error_message": message}


def register(state, form, host, path):
    name, email, password = form.get("name", "").strip(), form.get("email", "").strip(), form.get("password", "")
    if not name or not email or len(password) < 6:
        return error(400, "Preencha nome, e-mail e uma senha de ao menos 6 caracteres.")
    users = state.setdefault("users", [])
    if any(u.get("email", "").lower() == email.lower() for u in users):
        return error(502, "Este e-mail já está cadastrado.")
    uid = max([u.get("id", 0) for u in users] + [0]) + 1
    first, _, last = name.partition(" ")
    users.append({"id": uid, "level": 4, "trainer_id": 0, "email": email, "password": password, "name": first,
                  "lastname": last, "apikey": "key-" + uuid.uuid4().hex, "app": form.get("app", "")})
    return {"response_error": 0, "response_id": uid}


def send(state, form, host, path):
    key = form.get("apikey", "")
    user = next((u for u in state.get("users", []) if key and u.get("apikey") == key), None)
    text = form.get("text", "").strip()
    if user is None:
        return error(609)
    if not text:
        return error(400)
    messages = state.setdefault("messages", [])
    mid = max([m.get("message_id", 0) for m in messages] + [0]) + 1
    try:
        recipient = int(form.get("recipient_id", "0"))
    except ValueError:
        recipient = 0
    created = time.strftime("%Y-%m-%d %H:%M:%S")
    messages.append({"message_id": mid, "sender_id": user["id"], "recipient_id": recipient, "created": created,
                     "text": text, "read": 0})
    return {"response_error": 0, "response_message_id": mid, "response_message_created": created}


ROUTES = {
    "/api/register": register,
    "/api/chat/send": send,
}
