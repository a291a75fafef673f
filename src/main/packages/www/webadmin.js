// PWS web admin: refreshes the status table every 10 s and on demand.
$(function () {
	function refresh() {
		$('#status').load('index.php #status > *');
		return false;
	}
	$('#refresh').click(refresh);
	setInterval(refresh, 10000);
});
