#!/usr/bin/env bash
# Dev tool: finds the files of src/main/java that don't compile yet (with what they reach) and
# writes them as the pom's exclude list. Run after `mvn -q compile -DskipTests` has made target/.
set -euo pipefail
cd "$(dirname "$0")/.."
d=$(mktemp -d)
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$d/cp" > /dev/null
cp=$(tr ':' '\n' < "$d/cp" | grep -v '\.aar$' | paste -sd:)
find src/main/java -name '*.java' | sort > "$d/in"
find stubs/lib stubs/server/java target/generated-sources/r -name '*.java' 2>/dev/null > "$d/fixed" || true
while :; do
  cat "$d/in" "$d/fixed" > "$d/all"
  javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d "$d/out" -cp "target/classes:$cp" @"$d/all" > "$d/log" 2>&1 && break
  grep -o '^src/main/java/[^:]*\.java' "$d/log" | sort -u > "$d/bad"
  [ -s "$d/bad" ] || { cat "$d/log"; exit 1; }
  comm -23 "$d/in" "$d/bad" > "$d/next"; mv "$d/next" "$d/in"
done
find src/main/java -name '*.java' | sort | comm -23 - "$d/in" | sed 's|^src/main/java/|            <exclude>|; s|$|</exclude>|' > "$d/ex"
python3 - "$d/ex" <<'PY'
import re, sys
ex = open(sys.argv[1]).read()
s = open('pom.xml').read()
s = re.sub(r'(<excludes>\n\s*<!--[^\n]*-->\n)(?:\s*<exclude>[^\n]*</exclude>\n)*', lambda m: m.group(1) + ex, s)
open('pom.xml', 'w').write(s)
PY
echo "compiles: $(wc -l < "$d/in"), excluded: $(wc -l < "$d/ex")"
rm -rf "$d"
