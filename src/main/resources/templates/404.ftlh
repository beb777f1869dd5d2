<!DOCTYPE html>
<meta charset="utf-8">
<title>404</title>
<h1>页面不存在</h1>
