#!/usr/bin/env bash
# Builds the plug-in jar and starts it on the stand-in server (see README); arguments go to the host.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -f stubs/pom.xml install dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
mvn -B -q package -DskipTests
exec java -cp "stubs/target/classes:$(cat stubs/target/classpath.txt)" standin.Host target/MangoChat.jar "$@"
