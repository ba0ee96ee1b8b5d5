#!/usr/bin/env bash
# Runs javac over the whole tree (src/main/java, stubs/, the generated R), the files that pom.xml still
# lists as not compiling included, with the build's class path, and prints each file's errors.
#   bash javac-all.sh          every error, grouped by file
#   bash javac-all.sh -s       one line a file: its error count
#   bash javac-all.sh -s FILE  only files whose path contains FILE
set -uo pipefail
cd "$(dirname "$0")"
mvn -B -q generate-sources dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile=target/cp.txt >/dev/null || exit 2
out=$(mktemp -d); trap 'rm -rf "$out"' EXIT
find src/main/java stubs/lib target/generated-sources/r -name '*.java' 2>/dev/null > "$out/files"
javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$out/classes" \
  -cp "target/classes:$(cat target/cp.txt)" @"$out/files" > "$out/log" 2>&1
if [ "${1:-}" = -s ]; then
  grep -E '^[^ ].*\.java:[0-9]+: error' "$out/log" | cut -d: -f1 | sort | uniq -c | sort -rn | grep -- "${2:-}"
  echo "files with errors: $(grep -E '^[^ ].*\.java:[0-9]+: error' "$out/log" | cut -d: -f1 | sort -u | wc -l)"
else
  grep -v '^[0-9]* errors\?$' "$out/log" | sed 's|^'"$PWD"'/||'
fi
