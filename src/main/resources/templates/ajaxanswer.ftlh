<#list list as a>
<li>
	<b>${a.fromVisitorName!a.fromusername!}</b>
	<#if a.tousername??>回复 ${a.tousername}</#if>：${a.content?no_esc}
	<a href="/ajax/prize/btnprizeproblem_answerpraise_${a.oid?c}_${cid?c}_${a.uid}"><#if a.isprize>已赞<#else>赞</#if></a>
	<a href="/ajax/secondanswer/${a.uid}_${cid?c}_1">回复</a>
	<a href="/ajax/answer/delete/${a.uid}/${a.fromuseruid}/problemcomments/${useruid!}">删除</a>
	<form method="post" action="/ajax/answer/${a.fromuid}">
		<input type="hidden" name="topuid" value="${firstuid!a.uid}">
		<input type="hidden" name="touseruid" value="${a.fromuseruid}">
		<input name="content" placeholder="回复" required> <button>回复</button>
	</form>
</li>
</#list>
