#!/bin/bash
# Finds every first-commit file that compiles: starts from an empty build/excluded.txt and puts back,
# pass by pass, each file that the compilers report an error in, until the build is clean.
# Usage: bash build/shrink-excluded.sh   (from the repository root; takes a few minutes)
cd "$(dirname "$0")/.."
old=$(mktemp); cp build/excluded.txt "$old"; : > build/excluded.txt
for i in $(seq 1 40); do
  mvn -o -B -q compile > target/shrink.log 2>&1 && { echo "clean after pass $i"; break; }
  new=$(grep -oE "$(pwd)/target/src-in/[^:]+\.(kt|java)" target/shrink.log | sed "s#$(pwd)/target/src-in/#src/main/java/#" | sort -u)
  if [ -z "$new" ]; then echo "errors outside src/main/java; see target/shrink.log"; cp "$old" build/excluded.txt; exit 1; fi
  echo "pass $i: $(echo "$new" | wc -l) files with errors"
  (cat build/excluded.txt; echo "$new") | grep -v '^$' | sort -u > "$old.n" && cp "$old.n" build/excluded.txt
done
echo "now $(wc -l < build/excluded.txt) files out of the build"
