#!/usr/bin/env bash
# Starts the stand-ins for CSOD (127.0.0.1:8081) and Sage (127.0.0.1:8082) and an SMTP sink that prints every mail
# (127.0.0.1:2525, Debian's python3-aiosmtpd), makes sure the database `connector` exists, then runs the service with
# the `local` profile until it is stopped (Ctrl-C); on exit it stops what it started.
set -euo pipefail
cd "$(dirname "$0")/.."

mvn -B -q package -DskipTests
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
dpkg -s python3-aiosmtpd >/dev/null 2>&1 || { apt-get update -q && apt-get install -y -q python3-aiosmtpd; }
psql -h 127.0.0.1 -U postgres -tAc "select 1 from pg_database where datname = 'connector'" | grep -q 1 \
  || psql -h 127.0.0.1 -U postgres -c "create database connector"

trap 'kill $(jobs -p) 2>/dev/null; wait' EXIT
trap 'exit 130' INT TERM
java -cp "$(cat target/classpath.txt)" stubs/CornerstoneStub.java &
java -cp "$(cat target/classpath.txt)" stubs/SageStub.java &
/usr/bin/python3 -m aiosmtpd -n -l 127.0.0.1:2525 &
java -jar target/connector-0.0.1-SNAPSHOT.jar --spring.profiles.active=local &
wait -n
