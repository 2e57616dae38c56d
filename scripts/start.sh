#!/usr/bin/env bash
# The start: builds, then boots the app under Robolectric with the replacement servers (README "The start").
# Commands are read from standard input. --no-build: use the classes a running start was built with (a second
# start, a second user on the same replacement servers, must not rebuild them under the first).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
if [ "${1:-}" = --no-build ]; then shift; else
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=$T/start-classpath.txt -Dmdep.includeScope=test >&2 < /dev/null
fi
exec java -Djdk.net.hosts.file=stubs/hosts \
  -Djavax.net.ssl.trustStore=$T/stub-truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -Dstub.keystore=$T/stub-keystore.p12 --add-opens=java.base/java.io=ALL-UNNAMED \
  -cp "$T/test-classes:$T/classes:$(tr : "\n" < $T/start-classpath.txt | grep -v "\.aar$" | paste -sd:)" start.AppStart "$@"
