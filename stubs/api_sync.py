# Stand-in for the trainer's server endpoints of sync: update check, featured, trainer info, blog (settings and RSS feed),
# class schedule, store catalogue, new chat messages, and the images (featured, exercises, YouTube thumbnails) as generated PNGs.
import struct, zlib
from datetime import datetime
from xml.sax.saxutils import escape

IMAGES = "https://fitness-api.example/images/"


def png(seed):
    """A small solid-colour PNG whose colour follows the seed text."""
    h = zlib.crc32(seed.encode("utf-8"))
    w, hgt, rgb = 32, 18, bytes([h & 255, (h >> 8) & 255, (h >> 16) & 255])
    raw = b"".join(b"\0" + rgb * w for _ in range(hgt))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, hgt, 8, 2, 0, 0, 0)) + \
        chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")


def user_by_apikey(state, apikey):
    for u in state.get("users", []):
        if apikey and u.get("apikey") == apikey:
            return u
    return None


def error(code):
    return {"response_error": 1, "response_error_code": code}


def checkupdate(state, form, host, path):
    out = {"response_error": 0,
           "response_featured_lastupdate": state["featured"]["lastupdate"],
           "response_trainerinfo_lastupdate": state["trainer"]["lastupdate"],
           "response_blog_lastupdate": state["blog"]["lastupdate"],
           "response_classschedule_lastupdate": state["classschedule"]["lastupdate"]}
    u = user_by_apikey(state, form.get("apikey"))
    if u is not None:
        out["response_profile_lastupdate"] = state.get("profiles", {}).get(str(u["id"]), {}).get("lastupdate", "")
    return out


def featured(state, form, host, path):
    f = state["featured"]
    display = form.get("display") or "mdpi"
    return {"response_error": 0, "response_featured_lastupdate": f["lastupdate"],
            "featured": [{"response_featured_image": IMAGES + "featured/android_%s/%s" % (display, n)} for n in f["images"]]}


def trainerinfo(state, form, host, path):
    out = {"response_error": 0}
    for k, v in state["trainer"].items():
        out["response_trainer_" + k] = v
    return out


def blog(state, form, host, path):
    b = state["blog"]
    return {"response_error": 0, "response_blog_has": b["has"], "response_blog_url": b["url"],
            "response_blog_lastupdate": b["lastupdate"]}


def feed(state, form, host, path):
    b = state["blog"]
    items = []
    for p in b["posts"]:
        date = datetime.strptime(p["date"], "%Y-%m-%d %H:%M:%S").strftime("%a, %d %b %Y %H:%M:%S +0000")
        items.append("<item><title>%s</title><link>%s</link><description>%s</description>"
                     "<content:encoded><![CDATA[%s]]></content:encoded><pubDate>%s</pubDate></item>"
                     % (escape(p["title"]), escape(p["link"]), escape(p["description"]), p["content"], date))
    xml = ('<?xml version="1.0" encoding="UTF-8"?><rss version="2.0" xmlns:content="http://purl.org/rss/1.0/modules/content/">'
           "<channel><title>%s</title><link>%s</link><description>%s</description>%s</channel></rss>"
           % (escape(b["title"]), escape(b["url"]), escape(b["title"]), "".join(items)))
    return "application/rss+xml; charset=utf-8", xml.encode("utf-8")


def classschedule(state, form, host, path):
    c = state["classschedule"]
    return {"response_error": 0, "response_classschedule_has": c["has"],
            "response_classschedule_lastupdate": c["lastupdate"],
            "classes": [{"response_class_" + k: v for k, v in cl.items()} for cl in c["classes"]]}


def gettrainings(state, form, host, path):
    trainings = []
    for t in state["store"]["trainings"]:
        out = {"response_inapp_" + k: v for k, v in t.items() if k != "series"}
        out["series"] = []
        for s in t["series"]:
            serie = {"response_serie_" + k: v for k, v in s.items() if k != "exercises"}
            serie["exercises"] = s["exercises"]
            out["series"].append(serie)
        trainings.append(out)
    return {"response_error": 0, "trainings": trainings}


def chat_check(state, form, host, path):
    u = user_by_apikey(state, form.get("apikey"))
    if u is None:
        return error("609")
    last = int(form.get("last_message_id") or 0)
    pair = {u["id"], int(form.get("recipient_id") or 0) or u.get("trainer_id", 0)}
    messages = sorted((m for m in state.get("messages", [])
                       if m["message_id"] > last and {m["sender_id"], m["recipient_id"]} == pair),
                      key=lambda m: m["message_id"])
    return {"response_error": 0, "messages": [{
        "response_message_id": m["message_id"], "response_message_sender_id": m["sender_id"],
        "response_message_recipient_id": m["recipient_id"], "response_message_created": m["created"],
        "response_message_text": m["text"], "response_message_confirmed": 1,
        "response_message_read": 1 if m.get("read") else 0} for m in messages]}


ROUTES = {
    "/api/checkupdate": checkupdate,
    "/api/featured": featured,
    "/api/trainerinfo": trainerinfo,
    "/api/blog": blog,
    "/feed": feed,
    "/api/classschedule": classschedule,
    "/api/inapp/gettrainings": gettrainings,
    "/api/chat/check": chat_check,
    "/images/*": lambda state, form, host, path: ("image/png", png(path)),
    "/vi/*": lambda state, form, host, path: ("image/png", png(path)),
}
