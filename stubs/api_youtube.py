# Stand-in for the trainer's server endpoints of the video tab: the trainer's YouTube video list
# (GET https://fitness-api.example/api/youtube?app=...), and the thumbnails on http://img.youtube.com.
import struct, zlib


def videos(state, form, host, path):
    canal = state.get("youtube", {}).get(form.get("app", ""))
    if canal is None:
        return {"response_error": 1, "response_error_code": "401"}
    return {"response_error": 0, "videos": [{
        "response_video_id": v["id"],
        "response_video_title": v["title"],
        "response_video_thumbnail": "http://img.youtube.com/vi/%s/mqdefault.jpg" % v["id"],
        "response_video_channel": canal["channel"],
        "response_video_views": str(v["views"]),
        "response_video_date": v["date"],
        "response_video_duration": v["duration"],
    } for v in canal["videos"]]}


def png(w, h, rgb):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    raw = b"".join(b"\0" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def thumbnail(state, form, host, path):
    # /vi/<id>/mqdefault.jpg: a small image coloured by the id, for the ids of the served videos
    vid = path.split("/")[2]
    known = [v["id"] for c in state.get("youtube", {}).values() for v in c["videos"]]
    if vid not in known:
        return ("text/plain", b"")
    return ("image/png", png(32, 18, zlib.crc32(vid.encode()).to_bytes(4, "big")[:3]))


ROUTES = {
    "/api/youtube": videos,
    "/vi/*": thumbnail,
}
