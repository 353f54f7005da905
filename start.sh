#!/usr/bin/env bash
# Starts the program: builds it, starts the engine stand-in in the background, then the console with the plug-in.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q install -DskipTests
mvn -B -q -f rtdmgr/pom.xml dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="rtdmgr/target/classes:$(cat rtdmgr/target/classpath.txt)"
java -cp "$CP" com.ralnoro.rtdm.stub.EngineServer &
ENGINE=$!
trap 'kill $ENGINE' EXIT
java -cp "$CP" com.ralnoro.console.visuals.MainConsole "$@"
