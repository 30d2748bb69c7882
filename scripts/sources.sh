#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources): copies the source files listed in
# build/*.txt (one path a line below src/main/java, files or folders; globs; '#' starts a comment)
# to target/src, the source root kotlinc and javac compile. Files come into the build as they compile.
set -euo pipefail
T=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd); B=$(cd "$T/.." && pwd)
rm -rf "$T/src"; mkdir -p "$T/src"
cd "$B/src/main/java"
cat "$B"/build/*.txt | sed 's/#.*//' | while read -r f; do
  if [ -n "$f" ]; then cp -r --parents $f "$T/src/"; fi
done
