<?php
// Server status for the app: POST pass=<.auth password>, answers the JSON array
// [uptime, traffics, total connections, current connections].
require 'functions.php';
list($user, $pass) = pws_auth();
header('Content-Type: application/json');
if (!isset($_POST['pass']) || $pass === '' || !hash_equals($pass, (string)$_POST['pass'])) {
	http_response_code(403);
	echo '[]';
	exit;
}
echo json_encode(pws_info());
