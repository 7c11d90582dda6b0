#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources: copies src/main/java and stubs/ (the stand-ins
# for outside code) to target/staged-src, less the files named in build/not-in-build.txt
# (paths relative to src/main/java or stubs/; '#' starts a comment). That list is the one place
# that names the source files not yet in the build.
set -euo pipefail
BASE="$(cd "$(dirname "$0")/.." && pwd)"
OUT="$BASE/target/staged-src"
rm -rf "$OUT"; mkdir -p "$OUT"
for root in "$BASE/src/main/java" "$BASE/stubs"; do
  [ -d "$root" ] && cp -r "$root"/. "$OUT"/
done
rm -rf "$OUT/server"  # stubs/server: the stand-in servers, programs of their own (stubs/server/run.sh)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASE/build/not-in-build.txt" | { grep -v '^$' || true; } | while read -r f; do
  rm -f "$OUT/$f"
done
echo "stage-sources.sh: $(find "$OUT" -name '*.java' | wc -l) Java and $(find "$OUT" -name '*.kt' | wc -l) Kotlin files staged"
