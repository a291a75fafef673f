<?php
// PWS web admin home: links and the web server's status.
require 'functions.php';
$info = pws_info();
$host = htmlspecialchars(preg_replace('/:\d+$/', '', isset($_SERVER['HTTP_HOST']) ? $_SERVER['HTTP_HOST'] : '127.0.0.1'));
$site = 'http://' . $host . ':' . pws_web_port() . '/';
?>
<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>PWS Web Admin</title>
<link rel="stylesheet" href="webadmin.css">
<script src="jquery-1.11.1.min.js"></script>
<script src="webadmin.js"></script>
</head>
<body>
<h1><span class="icon">&#9881;</span> PWS Web Admin</h1>
<ul class="links">
<li><a href="<?php echo $site; ?>">Web site</a></li>
<li><a href="<?php echo $site; ?>phpmyadmin/">phpMyAdmin</a></li>
<li><a href="phpinfo.php">PHP info</a></li>
</ul>
<h2>Web server status <a href="#" id="refresh" class="icon" title="Refresh">&#8635;</a></h2>
<table id="status">
<tr><th>Uptime</th><td><?php echo $info[0]; ?></td></tr>
<tr><th>Traffic</th><td><?php echo $info[1]; ?></td></tr>
<tr><th>Total connections</th><td><?php echo $info[2]; ?></td></tr>
<tr><th>Current connections</th><td><?php echo $info[3]; ?></td></tr>
</table>
</body>
</html>
