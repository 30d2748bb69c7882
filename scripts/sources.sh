#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources): copies the source files listed in
# build/*.txt (one path a line below src/main/java, files or folders; globs; '#' starts a comment)
# to target/src, the source root kotlinc and javac compile.
set -euo pipefail
T=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd); B=$(cd "$T/.." && pwd)
# classes of a previous build go too (aar-prep.sh unpacks the libraries again), so a file dropped
# from the lists cannot hide behind its old class
rm -rf "$T/src" "$T/classes"; mkdir -p "$T/src"
cd "$B/src/main/java"
cat "$B"/build/*.txt | sed 's/#.*//' | while read -r f; do
  if [ -n "$f" ]; then cp -r --parents $f "$T/src/"; fi
done
