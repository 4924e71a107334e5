@echo off
rem Waits a few seconds, then opens the visitor registration page of the server.
rem visPlace!downloadScript rewrites this file with the server address, port and delay.
timeout /t 3 /nobreak > nul
start "" "http://localhost:8080/"
