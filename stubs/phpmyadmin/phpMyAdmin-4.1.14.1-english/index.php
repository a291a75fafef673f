<?php
// Stand-in for phpMyAdmin 4.1.14.1: lists the databases of the server in config.inc.php and runs
// the SQL typed into the form (as given: that is the job of a database admin page), with mysqli.
$cfg = array('Servers' => array(1 => array('host' => '127.0.0.1', 'port' => '3306',
	'user' => 'root', 'password' => '', 'AllowNoPassword' => false)));
if (is_file(__DIR__ . '/config.inc.php')) include __DIR__ . '/config.inc.php';
$srv = $cfg['Servers'][1];
$db = isset($_REQUEST['db']) ? (string)$_REQUEST['db'] : '';
$sql = isset($_POST['sql']) ? (string)$_POST['sql'] : '';
function h($s) { return htmlspecialchars((string)$s); }

mysqli_report(MYSQLI_REPORT_OFF);
$link = null; $error = ''; $dbs = array(); $res = null;
if ($srv['password'] === '' && empty($srv['AllowNoPassword'])) {
	$error = 'Login without a password is forbidden by configuration (see AllowNoPassword)';
} else {
	$link = @new mysqli($srv['host'], $srv['user'], $srv['password'], '', (int)$srv['port']);
	if ($link->connect_error) {
		$error = 'Cannot connect: ' . $link->connect_error;
		$link = null;
	}
}
if ($link) {
	if ($r = $link->query('SHOW DATABASES')) while ($row = $r->fetch_row()) $dbs[] = $row[0];
	if ($db !== '' && !$link->select_db($db)) $error = $link->error;
	if ($sql !== '' && $error === '') {
		$res = $link->query($sql);
		if ($res === false) $error = $link->error;
	}
}
?>
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>phpMyAdmin</title></head>
<body>
<h1>phpMyAdmin <?php echo h($db); ?></h1>
<?php if ($error !== '') echo '<p class="error">' . h($error) . "</p>\n"; ?>
<h2>Databases</h2>
<ul>
<?php foreach ($dbs as $d) echo '<li><a href="?db=' . urlencode($d) . '">' . h($d) . "</a></li>\n"; ?>
</ul>
<?php if ($link) { ?>
<h2>SQL</h2>
<form method="post" action="?db=<?php echo urlencode($db); ?>">
<textarea name="sql" rows="5" cols="60"><?php echo h($sql); ?></textarea><br>
<input type="submit" value="Go">
</form>
<?php } ?>
<?php
if ($res === true) {
	echo '<p>Query OK, ' . $link->affected_rows . " rows affected</p>\n";
} elseif ($res) {
	echo "<table border=\"1\">\n<tr>";
	foreach ($res->fetch_fields() as $f) echo '<th>' . h($f->name) . '</th>';
	echo "</tr>\n";
	while ($row = $res->fetch_row()) {
		echo '<tr>';
		foreach ($row as $v) echo '<td>' . ($v === null ? '<i>NULL</i>' : h($v)) . '</td>';
		echo "</tr>\n";
	}
	echo '</table><p>' . $res->num_rows . " rows</p>\n";
}
?>
</body>
</html>
