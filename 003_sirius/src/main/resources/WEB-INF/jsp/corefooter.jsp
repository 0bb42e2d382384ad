<%@ page contentType="text/html; charset=UTF-8" %><div id="corefooter"></div>
