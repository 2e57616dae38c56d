#!/usr/bin/env bash
# Key for the replacement servers' https hosts and a trust store holding its certificate (the JVM is told about
# the trust store with -Djavax.net.ssl.trustStore). usage: stub-keys.sh TARGET_DIR
set -euo pipefail
T=$1
[ -f "$T/stub-truststore.p12" ] && exit 0
mkdir -p "$T"
rm -f "$T/stub-keystore.p12" "$T/stub.cer"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
  -keystore "$T/stub-keystore.p12" -storepass changeit -dname "CN=uapi.service.example" \
  -ext "SAN=dns:uapi.service.example,dns:w.service.example,dns:stats.example,dns:api2.service.example,dns:localhost" >/dev/null 2>&1
keytool -exportcert -alias stub -keystore "$T/stub-keystore.p12" -storepass changeit -file "$T/stub.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias stub -file "$T/stub.cer" -storetype PKCS12 \
  -keystore "$T/stub-truststore.p12" -storepass changeit >/dev/null 2>&1
