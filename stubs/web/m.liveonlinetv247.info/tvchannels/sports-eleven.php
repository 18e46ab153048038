<html><head><title>Sports Eleven</title></head><body>
<div id="player"><p>This channel is off air.</p></div>
</body></html>
