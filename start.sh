#!/usr/bin/env bash
# The start: the platform stand-in on this machine, then the app from its launcher under Robolectric
# (src/test/java/com/sunmi/readidcardemo/LauncherTry.java), printing what the first screens hold.
# Usage: ./start.sh [data file, default stubs/platform-data.json]; PORT=... picks the port (default 8080).
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8080}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp "target/classes:$(cat target/cp.txt)" platform.PlatformServer "$PORT" "${1:-stubs/platform-data.json}" > target/platform.log 2>&1 &
server=$!
trap 'kill $server' EXIT
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null && break; sleep 0.2; done
mvn -B -q surefire:test -Dtest=LauncherTry -Dbase.url="http://127.0.0.1:$PORT"
echo "== platform stand-in log"
cat target/platform.log
