# Stand-in endpoints shared by the app: the API root that AndroidUtils.isServerOK() probes.
ROUTES = {
    "/api/": lambda state, form, host, path: {"response_error": 0},
}
