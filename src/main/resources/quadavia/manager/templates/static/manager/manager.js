// The manager's script: sends the action forms and the image widgets' steps to their action URLs.

// Posts data (an object or a FormData) to an action URL. An answer's error is shown and rejects, so
// the next steps don't run; else next '' reloads the page and a URL opens it.
function managerSend(url, data, next) {
	var body = data;
	if (!(data instanceof FormData)) {
		body = new FormData();
		for (var key in data) {
			if (data[key] != null) body.append(key, data[key]);
		}
	}
	return fetch(url, {method: 'POST', body: body}).then(function (response) {
		return response.json();
	}).then(function (answer) {
		if (answer && answer.error) {
			alert(answer.error);
			throw new Error(answer.error);
		}
		if (next === '') location.reload();
		else if (next) location.href = next;
		return answer;
	});
}

document.addEventListener('submit', function (event) {
	var form = event.target;
	if (form.dataset.action) {
		event.preventDefault();
		managerSend(form.dataset.action, new FormData(form), form.dataset.next || '').catch(function () {});
	}
});

// An image widget: upload, then crop and/or resize, then store the name in the record (single
// image) or in a new row of the gallery's model.
function managerImage(button) {
	var box = button.parentNode;
	var js = JSON.parse(box.dataset.js), p = js.properties, list = js.list;
	var value = function (name) { return box.querySelector('[name=' + name + ']').value; };
	var upload = {image: box.querySelector('input[type=file]').files[0], path: list.upload.path};
	if (p.gallery_model || p['image-name'] == null) {
		upload.generate_name = 'true';
	} else {
		upload.generate_name = 'false';
		upload.image_name = p['image-name'];
	}
	managerSend(p['upload-url'], upload).then(function (stored) {
		var process = {image_path: stored.path};
		if (list.crop && value('w') && value('h')) {
			process.crop_to = list.crop.to;
			['x', 'y', 'w', 'h'].forEach(function (name) { process[name] = value(name); });
		}
		if (list.resize) {
			process.resize_to = list.resize.to;
			process.resize_width = list.resize.width;
			process.resize_height = list.resize.height;
		}
		return managerSend(p['process-url'], process).then(function () { return stored.name; });
	}).then(function (name) {
		var update = {model: p.model, current_id: p.current_id};
		if (p.gallery_model) {
			update = {model: p.gallery_model};
			update['fields.' + p.connection_key] = p.current_id;
			update['fields.' + list.image.field] = name;
			if (list.title) update['fields.' + list.title.field] = value('title');
		} else {
			update['fields.' + p.model_key] = name;
		}
		return managerSend(p['update-url'], update, '');
	}).catch(function () {});
}
