#!/usr/bin/env bash
# The README's start command: starts the stand-in servers (run.sh), runs the app (AppStarter) in
# a JVM that resolves the shop's hosts to them and trusts their certificate, then stops them.
# Usage: start.sh <test class path> [deep link] [steps]
# PUSH_MESSAGE (a JSON line, e.g. {"title":"..","content":"..","custom":{"schema":"brimevex://goods?id=1001"}})
# is handed to the push stand-in once it runs (appended to target/stub-server/push-inbox).
set -euo pipefail
BASE="$(cd "$(dirname "$0")/../.." && pwd)"
OUT="$BASE/target/stub-server"
CP="$1"
mkdir -p "$OUT"
bash "$BASE/stubs/server/run.sh" "$CP" > "$OUT/shop.log" 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true' EXIT
for _ in $(seq 1 100); do
  grep -q "listening" "$OUT/shop.log" 2>/dev/null && break
  kill -0 $SERVER 2>/dev/null || { cat "$OUT/shop.log"; exit 1; }
  sleep 0.3
done
if [ -n "${PUSH_MESSAGE:-}" ]; then printf '%s\n' "$PUSH_MESSAGE" >> "$OUT/push-inbox"; fi
java -Djdk.net.hosts.file="$OUT/hosts" -Djavax.net.ssl.trustStore="$OUT/trust.p12" \
  -Djavax.net.ssl.trustStorePassword=stand-in -Djavax.net.ssl.trustStoreType=PKCS12 \
  --add-opens java.base/java.io=ALL-UNNAMED --add-opens java.base/java.lang.ref=ALL-UNNAMED \
  -cp "$CP" com.brimevex.mall.AppStarter "${2:-}" "${3:-}"
echo "Stand-in shop server's log: target/stub-server/shop.log"
