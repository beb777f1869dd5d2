<!DOCTYPE html>
<meta charset="utf-8">
<title>${bean.title}</title>
<p><a href="/problem/${cid?c}_${bean.ismember}">返回</a></p>
<h1>${bean.title}</h1>
<p><#if bean.visitor??>${bean.visitor.nickname!}<#else>${bean.username!}</#if> · ${bean.state!}</p>
<div>${bean.content!}</div>
<p><a href="/ajax/prize/btnprizeproblem_problempraise_${bean.oid?c}_${cid?c}_${bean.uid}"><#if bean.isprize>已赞<#else>赞</#if></a>
	<a href="/life/ajax/lifeproblem/delete/${bean.uid}">删除问题</a></p>
<#if majorreply??>
<h2>主回复</h2>
<#assign list = [majorreply] + secondmajorreply, firstuid = majorreply.uid>
<ul><#include "ajaxanswer.ftlh"></ul>
</#if>
<form method="post" action="/ajax/answer/${bean.uid}">
	<p><textarea name="content" placeholder="回答" required></textarea></p>
	<p><label><input type="checkbox" name="touseruid" value="uid00000000000000000000000000000"> 主回复</label>
		<label><input type="checkbox" name="isnick" value="1"> 匿名</label></p>
	<button>回答</button>
</form>
<p><a href="/ajax/answer/${cid?c}_${bean.uid}_1">全部回答</a>
	<a href="/ajax/lifeanswer/hotanswer?pagenum=1&fromuid=${bean.uid}&cid=${cid?c}">热门回答</a></p>
