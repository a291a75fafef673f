<?php
// Helpers shared by the PWS web admin pages.
define('PWS_DIR', '/data/data/com.aldafen.android.pws');

// array(user, password) from the .auth file ("admin:<password>")
function pws_auth() {
	$line = trim((string)@file_get_contents(PWS_DIR . '/.auth'));
	$parts = explode(':', $line, 2);
	return array($parts[0], isset($parts[1]) ? $parts[1] : '');
}

// The web site's port: the first server.port line of lighttpd.conf
function pws_web_port() {
	$conf = (string)@file_get_contents(PWS_DIR . '/bin/lighttpd.conf');
	return preg_match('/^\s*server\.port\s*=\s*(\d+)/m', $conf, $m) ? $m[1] : '8080';
}

// Key => value pairs of lighttpd's /server-status?auto on this admin port
function pws_status() {
	list($user, $pass) = pws_auth();
	$ctx = stream_context_create(array('http' => array('timeout' => 5,
		'header' => 'Authorization: Basic ' . base64_encode($user . ':' . $pass))));
	$text = @file_get_contents('http://127.0.0.1:' . (int)$_SERVER['SERVER_PORT'] . '/server-status?auto', false, $ctx);
	$status = array();
	foreach (explode("\n", (string)$text) as $line) {
		$kv = explode(':', $line, 2);
		if (count($kv) == 2) $status[trim($kv[0])] = trim($kv[1]);
	}
	return $status;
}

// 3723 => "1h 2m 3s"
function pws_duration($s) {
	$out = '';
	foreach (array('d' => 86400, 'h' => 3600, 'm' => 60) as $unit => $len) {
		if ($s >= $len || $out !== '') $out .= floor($s / $len) . $unit . ' ';
		$s %= $len;
	}
	return $out . $s . 's';
}

// 2048 (kB) => "2.0 MB"
function pws_size($kb) {
	if ($kb < 1024) return round($kb) . ' KB';
	if ($kb < 1048576) return number_format($kb / 1024, 1) . ' MB';
	return number_format($kb / 1048576, 1) . ' GB';
}

// array(uptime, traffics, total connections, current connections), all strings
function pws_info() {
	$s = pws_status() + array('Uptime' => 0, 'Total kBytes' => 0, 'Total Accesses' => 0, 'BusyServers' => 0);
	return array(pws_duration((int)$s['Uptime']), pws_size((float)$s['Total kBytes']),
		(string)$s['Total Accesses'], (string)$s['BusyServers']);
}
