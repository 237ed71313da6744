// The camera setting pages' common part. CustomWebView hands the page the camera in getQueryString()
// (host, port, user, pwd, ssl, sys, lng); the page reads the params named by its inputs' ids with get_params.cgi
// and writes them with set_params.cgi through jscalljava.IPCamAgent(url, mark), whose answer comes back in
// get_resultsbyjava(ok, mark, json): ok '1' with the camera's JSON answer (URL-encoded), or '0'.
var query = {};
var texts = {
    en: {wait: 'Please wait…', read_failed: 'Could not read the camera\'s settings', saved: 'Saved', save_failed: 'Could not save the settings'},
    zh: {wait: '请稍候…', read_failed: '读取摄像机设置失败', saved: '保存成功', save_failed: '保存设置失败'}
};

function load() {
    jscalljava.getQueryString().split('&').forEach(function (pair) {
        var eq = pair.indexOf('=');
        if (eq > 0)
            query[pair.substring(0, eq)] = decodeURIComponent(pair.substring(eq + 1).replace(/\+/g, ' '));
    });
    var names = '';
    fields().forEach(function (field) { names += '&' + field.id + '='; });
    request('get_params.cgi', names, 'get');
}

function save() {
    var values = '';
    fields().forEach(function (field) {
        values += '&' + field.id + '=' + encodeURIComponent(field.type == 'checkbox' ? (field.checked ? '1' : '0') : field.value);
    });
    request('set_params.cgi', values, 'set');
}

function get_resultsbyjava(ok, mark, json) {
    if (ok != '1') {
        show(mark == 'get' ? 'read_failed' : 'save_failed');
        return;
    }
    var params = JSON.parse(decodeURIComponent(json));
    if (mark == 'get') {
        fields().forEach(function (field) {
            if (field.type == 'checkbox')
                field.checked = params[field.id] == '1';
            else
                field.value = params[field.id];
        });
    }
    document.getElementById('status').textContent = mark == 'get' ? '' : text('saved');
}

function request(cgi, params, mark) {
    show('wait');
    jscalljava.IPCamAgent((query.ssl == '1' ? 'https' : 'http') + '://' + query.host + ':' + query.port + '/' + cgi +
        '?user=' + encodeURIComponent(query.user) + '&pwd=' + encodeURIComponent(query.pwd) + params, mark);
}

function fields() {
    return document.querySelectorAll('input, select');
}

function text(name) {
    return (query.lng == '' ? texts.zh : texts.en)[name];
}

function show(name) {
    document.getElementById('status').textContent = text(name);
}
