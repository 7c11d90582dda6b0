#!/usr/bin/env bash
# Builds and runs the stand-in servers (stubs/server: the shop's hosts), which are programs of
# their own, not part of the app. Makes, on first use, the TLS key store (its certificate names
# every stand-in host), the trust store that the app's JVM is given, and the hosts file that maps
# those hosts to this machine: all under target/stub-server, never committed.
# Usage: run.sh <class path with Gson>   (stays in the foreground; the README names it)
# STAND_IN_ADDR (default 127.0.0.1) picks the loopback address, so that two runs can live side by side.
# STAND_IN_DATA (default stubs/server/shop/data.json) picks the shop's data file, e.g. a copy with other settings.
set -euo pipefail
BASE="$(cd "$(dirname "$0")/../.." && pwd)"
OUT="$BASE/target/stub-server"
CP="$1"
PASS=stand-in
ADDR="${STAND_IN_ADDR:-127.0.0.1}"
HOSTS="api.shop.example app.shop.example help.shop.example mobile.shop.example files.shop.example im.example push.example log.example api.feedback.example"
mkdir -p "$OUT/classes"
javac -nowarn -encoding UTF-8 -cp "$CP" -d "$OUT/classes" $(find "$BASE/stubs/server" -name '*.java')
SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)
# A new host list makes a new certificate.
if [ ! -f "$OUT/server.p12" ] || [ "$(cat "$OUT/san" 2>/dev/null)" != "$SAN" ]; then
  rm -f "$OUT/server.p12" "$OUT/trust.p12"
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext "SAN=${SAN%,}" -keystore "$OUT/server.p12" -storetype PKCS12 -storepass $PASS -keypass $PASS
  keytool -exportcert -alias stand-in -keystore "$OUT/server.p12" -storepass $PASS -file "$OUT/server.cer"
  keytool -importcert -noprompt -alias stand-in -file "$OUT/server.cer" -keystore "$OUT/trust.p12" \
    -storetype PKCS12 -storepass $PASS
  echo "$SAN" > "$OUT/san"
fi
for h in $HOSTS; do echo "$ADDR $h"; done > "$OUT/hosts"
exec java -Dpush.inbox="$OUT/push-inbox" -cp "$OUT/classes:$CP" shop.ShopServer "${STAND_IN_DATA:-$BASE/stubs/server/shop/data.json}" "$OUT/server.p12" $PASS "$ADDR"
