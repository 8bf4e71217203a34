#!/bin/bash
# Stand-in launcher: makes the stub server's certificate, truststore and hosts file in .stub/ (ignored),
# starts stubs/server.py on $STUB_IP (default 127.0.0.1):443 (TLS) and :80, runs the given command, and always stops the server.
# usage: bash stubs/run.sh COMMAND...
set -e
here=$(cd "$(dirname "$0")/.." && pwd); d=$here/.stub
mkdir -p "$d"
if [ ! -f "$d/trust.p12" ]; then
  rm -f "$d"/*.p12 "$d"/*.pem
  keytool -genkeypair -noprompt -alias srv -keyalg RSA -keysize 2048 -validity 3650 -dname CN=fitapi.example \
    -ext SAN=dns:fitapi.example,dns:fitness-api.example,dns:service.example,dns:blog.example,dns:img.youtube.com,dns:localhost \
    -keystore "$d/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
  keytool -exportcert -rfc -alias srv -keystore "$d/server.p12" -storepass changeit -file "$d/cert.pem" 2>/dev/null
  keytool -importcert -noprompt -alias srv -file "$d/cert.pem" -keystore "$d/trust.p12" -storetype PKCS12 -storepass changeit 2>/dev/null
  openssl pkcs12 -in "$d/server.p12" -passin pass:changeit -nocerts -nodes -out "$d/key.pem" 2>/dev/null
fi
ip=${STUB_IP:-127.0.0.1}   # another loopback address lets several checkouts run their servers at once
echo "$ip localhost fitapi.example fitness-api.example service.example blog.example img.youtube.com" > "$d/hosts"
python3 -u "$here/stubs/server.py" "$d/cert.pem" "$d/key.pem" "$ip" > "$d/server.log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null || true' EXIT INT TERM
for i in $(seq 1 100); do grep -q "ready" "$d/server.log" 2>/dev/null && break; sleep 0.1; done
grep -q "ready" "$d/server.log" || { cat "$d/server.log"; exit 1; }
"$@"
