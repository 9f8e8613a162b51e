/* Shared by every page: calls the /api handlers and shows what they answer. */
const ctx = document.documentElement.dataset.ctx || '';

/** Calls an /api handler. body: FormData (multipart), URLSearchParams (form) or an object (JSON). */
async function api(method, url, body) {
  const options = { method, headers: { 'X-Requested-With': 'XMLHttpRequest' } };
  if (body instanceof FormData || body instanceof URLSearchParams) {
    options.body = body;
  } else if (body !== undefined) {
    options.headers['Content-Type'] = 'application/json';
    options.body = JSON.stringify(body);
  }
  const response = await fetch(ctx + url, options);
  const type = response.headers.get('Content-Type') || '';
  const data = type.includes('json') ? await response.json() : null;
  if (!response.ok) {
    const error = new Error((data && data.message) || response.status + ' ' + response.statusText);
    error.status = response.status;
    error.data = data;
    throw error;
  }
  return data;
}

/** GET with the fields of a form (or an object) as query string. */
function apiGet(url, params) {
  const query = new URLSearchParams(params instanceof HTMLFormElement ? new FormData(params) : params || {});
  return api('GET', url + (query.toString() ? '?' + query : ''));
}

/** The fields of a form without its empty ones, as query parameters. */
function filledParams(form) {
  const params = new URLSearchParams();
  new FormData(form).forEach((value, key) => value !== '' && params.append(key, value));
  return params;
}

/** Adds the rows of an /api list to a select as options; value and text are functions of a row. */
function fillOptions(id, url, value, text) {
  return api('GET', url).then(data => (data.result || []).forEach(row =>
      document.getElementById(id).append(new Option(text(row), value(row))))).catch(error => showError(error));
}

/** Shows the message of an error, and its field errors beside the form fields. */
function showError(error, form) {
  const box = document.getElementById('message');
  const fieldErrors = (error.data && error.data.fieldErrors) || [];
  if (form) {
    form.querySelectorAll('.field-error').forEach(el => el.remove());
    fieldErrors.forEach(fe => {
      const input = form.querySelector('[name="' + fe.field + '"]');
      const span = document.createElement('span');
      span.className = 'field-error';
      span.textContent = fe.defaultMessage;
      (input ? input.parentNode : form).appendChild(span);
    });
  }
  const text = [error.message].concat(fieldErrors.map(fe => fe.field + ': ' + fe.defaultMessage)).join('\n');
  if (box) box.textContent = text; else alert(text);
}

function showMessage(text) {
  const box = document.getElementById('message');
  if (box) box.textContent = text; else alert(text);
}

/** Fills a table body with rows; columns are property names or functions of the row. */
function renderRows(tbody, rows, columns) {
  tbody.innerHTML = '';
  (rows || []).forEach(row => {
    const tr = document.createElement('tr');
    columns.forEach(column => {
      const td = document.createElement('td');
      const value = typeof column === 'function' ? column(row) : row[column];
      if (value instanceof Node) td.appendChild(value); else td.textContent = value == null ? '' : value;
      tr.appendChild(td);
    });
    tbody.appendChild(tr);
  });
}

/**
 * Shows the answer of an Excel check or upload: an upload one result per row, a sheet with errors its
 * cells, a checked sheet its rows. created and checked: { labels, columns } after the row number (and success).
 */
function showSheetResult(result, created, checked) {
  let rows;
  let labels;
  let columns;
  if (result.createResultList) {
    rows = result.createResultList;
    labels = ['행', '성공'].concat(created.labels);
    columns = [row => row.rowIndex + 1, row => row.success ? '성공' : '실패'].concat(created.columns);
    showMessage(rows.filter(row => row.success).length + ' / ' + rows.length + '건 등록');
  } else if (result.valid === false) {
    rows = result.errors;
    labels = ['셀', '항목', '값', '오류'];
    columns = ['cellRef', 'headerName', 'value', 'message'];
    showMessage('오류 ' + rows.length + '건');
  } else {
    rows = result.data;
    labels = ['행'].concat(checked.labels);
    columns = [row => row.rowIndex + 1].concat(checked.columns);
    showMessage('검사 통과: ' + rows.length + '행');
  }
  document.getElementById('resultHead').innerHTML = '<tr>' + labels.map(label => '<th>' + label + '</th>').join('') + '</tr>';
  renderRows(document.getElementById('results'), rows, columns);
}

/**
 * A count screen of /api/statistics/{api}: its searchForm (this year filled in) shows the period and
 * show(result); each data-excel button downloads the sheet, a non-empty data-excel as its typeForm.
 */
function statisticsSearch(api, show) {
  const form = document.getElementById('searchForm');
  form.year.value = new Date().getFullYear();
  form.onsubmit = e => {
    e.preventDefault();
    apiGet('/api/statistics/' + api, form).then(data => {
      document.getElementById('period').textContent = data.result.startDate + ' ~ ' + data.result.endDate;
      show(data.result);
    }).catch(error => showError(error, form));
  };
  document.querySelectorAll('[data-excel]').forEach(b => b.onclick = () => {
    const params = new URLSearchParams(new FormData(form));
    if (b.dataset.excel) params.set('typeForm', b.dataset.excel);
    download('/api/statistics/' + api + '/excel-download', params);
  });
}

/** Page links for a Pagination; onPage(pageNo) loads that page. */
function renderPaging(el, pagination, onPage) {
  el.innerHTML = '';
  if (!pagination) return;
  for (let page = pagination.startPage; page <= pagination.endPage; page++) {
    const a = document.createElement('button');
    a.type = 'button';
    a.textContent = page;
    a.disabled = page === pagination.currentPageNo;
    a.onclick = () => onPage(page);
    el.appendChild(a);
  }
  el.append(' (' + pagination.totalCount + ')');
}

/** A button that runs a function. */
function button(text, onClick) {
  const b = document.createElement('button');
  b.type = 'button';
  b.textContent = text;
  b.onclick = onClick;
  return b;
}

/** A checkbox holding a row's key; checkedValues(selector) answers the keys checked under that element. */
function checkbox(value) {
  const box = document.createElement('input');
  box.type = 'checkbox';
  box.value = value;
  return box;
}

function checkedValues(selector) {
  return [...document.querySelectorAll(selector + ' input:checked')].map(box => box.value);
}

/** A link to a path of this site. */
function link(path, text) {
  const a = document.createElement('a');
  a.href = ctx + path;
  a.textContent = text;
  return a;
}

/** Downloads the file an /api handler answers. */
async function download(url, params) {
  const query = new URLSearchParams(params instanceof HTMLFormElement ? new FormData(params) : params || {});
  const response = await fetch(ctx + url + (query.toString() ? '?' + query : ''), { headers: { 'X-Requested-With': 'XMLHttpRequest' } });
  if (!response.ok) {
    const data = (response.headers.get('Content-Type') || '').includes('json') ? await response.json() : null;
    return showMessage((data && data.message) || response.status + ' ' + response.statusText);
  }
  const disposition = response.headers.get('Content-Disposition') || '';
  const match = /filename\*=UTF-8''([^;]+)/.exec(disposition) || /filename="?([^";]+)/.exec(disposition);
  const a = document.createElement('a');
  a.href = URL.createObjectURL(await response.blob());
  a.download = match ? decodeURIComponent(match[1]) : 'download';
  a.click();
}

async function logout() {
  await fetch(ctx + '/api/logout', { method: 'POST', headers: { 'X-Requested-With': 'XMLHttpRequest' } });
  location.href = ctx + '/login';
}
