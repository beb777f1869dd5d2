<#assign list = secondList>
<#include "ajaxanswer.ftlh">
