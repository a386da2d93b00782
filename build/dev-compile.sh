#!/usr/bin/env bash
# Developer check: resources and a javac pass of all main sources into /tmp/bt-NAME, errors in /tmp/bt-NAME/errors.txt.
# Usage: bash build/dev-compile.sh NAME   (run `mvn -q initialize` once first so target/aar exists)
set -uo pipefail
cd "$(dirname "$0")/.."
N=${1:-dev}; B=/tmp/bt-$N
mkdir -p "$B"; rm -rf "$B/out"; mkdir -p "$B/out"
[ -d "$B/aar" ] || cp -r target/aar "$B/aar"
[ -f target/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
if ! bash build/resources.sh "$B" > "$B/aapt.txt" 2>&1; then grep -v '^caution\|skipping' "$B/aapt.txt" | head -40; echo "AAPT FAILED"; exit 1; fi
find src/main/java stubs/src/main/java "$B/generated-sources/r" -name '*.java' 2>/dev/null > "$B/sources.txt"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -proc:none -d "$B/out" \
  -cp "$B/classes:$(cat target/cp.txt)" @"$B/sources.txt" > "$B/errors.txt" 2>&1
echo "errors: $(grep -c ': error:' "$B/errors.txt")  (full list: $B/errors.txt)"
