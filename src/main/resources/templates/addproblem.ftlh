<!DOCTYPE html>
<meta charset="utf-8">
<title>提问</title>
<p><a href="/problem/${cid?c}_0">返回</a></p>
<h1><#if travel??>分享旅行<#else>提问</#if></h1>
<form method="post" action="/problem/addproblem">
	<input type="hidden" name="cid" value="${cid?c}">
	<p><input name="title" placeholder="标题" required></p>
	<p><textarea name="content" placeholder="内容" required></textarea></p>
	<p><label><input type="checkbox" name="isnick" value="1"> 匿名</label></p>
	<button>提交</button>
</form>
