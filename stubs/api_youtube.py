# Stand-in for the trainer's server endpoints of the video tab: the trainer's YouTube video list
# (GET https://fitness-api.example/api/youtube?app=...). api_sync.py serves the thumbnails.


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


ROUTES = {
    "/api/youtube": videos,
}
