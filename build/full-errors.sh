#!/bin/bash
# Compiles with nothing left out and counts each file's own compiler errors (Kotlin first; javac's appear only
# once Kotlin is clean). With every file present, an error is the file's own, not a cascade from a file left out.
# Usage: bash build/full-errors.sh [path-filter]   (from the repository root; build/excluded.txt is restored)
cd "$(dirname "$0")/.."
cp build/excluded.txt target/excluded.keep 2>/dev/null || { mkdir -p target; cp build/excluded.txt target/excluded.keep; }
: > build/excluded.txt
mvn -o -B -q compile > target/full-errors.log 2>&1
cp target/excluded.keep build/excluded.txt
grep -E '^\[ERROR\] .*: \([0-9]+, [0-9]+\)|^\[ERROR\] .*\.java:\[' target/full-errors.log | grep -oE "target/src-in/[^:]+\.(kt|java)" \
  | sed 's#target/src-in/#src/main/java/#' | sort | uniq -c | sort -rn | grep -E "${1:-.}"
echo "(details: target/full-errors.log)"
