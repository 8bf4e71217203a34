# Stand-in for the trainer's servers (fitapi.example, fitness-api.example, service.example, blog.example,
# img.youtube.com): a small HTTP(S) server keeping real state, seeded from stubs/data.json.
# usage: python3 stubs/server.py CERT.pem KEY.pem [IP]   (HTTPS on IP:443, plain HTTP on IP:80; IP 127.0.0.1)
# Endpoints live in stubs/api_*.py, each with ROUTES = {"/path" or "/prefix*": handler(state, form, host, path)
# -> dict | (content type, bytes)}.
# Test control: POST /__stub/reset reloads the seed, /__stub/down with down=1|0 makes every endpoint fail (503),
# GET /__stub/state returns the whole state as JSON.
import glob, importlib.util, json, os, ssl, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.RLock()
STATE = {}
ROUTES = {}
DOWN = [False]


def load_seed():
    with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
        seed = json.load(f)
    STATE.clear()
    STATE.update(seed)


def load_routes():
    for path in sorted(glob.glob(os.path.join(HERE, "api_*.py"))):
        spec = importlib.util.spec_from_file_location(os.path.basename(path)[:-3], path)
        mod = importlib.util.module_from_spec(spec)
        spec.loader.exec_module(mod)
        ROUTES.update(mod.ROUTES)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stdout.write("%s %s\n" % (self.command, self.path))

    def send(self, code, ctype, body):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def handle_any(self, form):
        url = urlsplit(self.path)
        for k, v in parse_qs(url.query, keep_blank_values=True).items():
            form.setdefault(k, v[0])
        path = url.path
        host = (self.headers.get("Host") or "").split(":")[0]
        if path == "/__stub/reset":
            with LOCK:
                load_seed()
                DOWN[0] = False
            return self.send(200, "application/json", b"{}")
        if path == "/__stub/down":
            DOWN[0] = form.get("down", "1") == "1"
            return self.send(200, "application/json", b"{}")
        if path == "/__stub/state":
            with LOCK:
                body = json.dumps(STATE).encode("utf-8")
            return self.send(200, "application/json", body)
        if DOWN[0]:
            return self.send(503, "text/plain", b"down")
        handler = ROUTES.get(path)
        if handler is None:
            for prefix, h in ROUTES.items():
                if prefix.endswith("*") and path.startswith(prefix[:-1]):
                    handler = h
                    break
        if handler is None:
            return self.send(404, "application/json", b'{"response_error":1,"response_error_code":"404"}')
        with LOCK:
            out = handler(STATE, form, host, path)
        if isinstance(out, tuple):
            return self.send(200, out[0], out[1])
        return self.send(200, "application/json; charset=utf-8", json.dumps(out).encode("utf-8"))

    def do_GET(self):
        self.handle_any({})

    def do_POST(self):
        n = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(n)
        ctype = self.headers.get("Content-Type") or ""
        charset = "utf-8" if "utf-8" in ctype.lower() else "iso-8859-1"
        form = {k: v[0] for k, v in parse_qs(raw.decode("latin-1"), keep_blank_values=True, encoding="latin-1").items()}
        if charset == "utf-8":
            form = {k: v.encode("latin-1").decode("utf-8", "replace") for k, v in form.items()}
        self.handle_any(form)


def main():
    cert, key = sys.argv[1], sys.argv[2]
    ip = sys.argv[3] if len(sys.argv) > 3 else "127.0.0.1"
    load_seed()
    load_routes()
    tls = ThreadingHTTPServer((ip, 443), Handler)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    tls.socket = ctx.wrap_socket(tls.socket, server_side=True)
    plain = ThreadingHTTPServer((ip, 80), Handler)
    for s in (tls, plain):
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print("ready", flush=True)
    threading.Event().wait()


if __name__ == "__main__":
    main()
