# Stand-in for the trainer's server endpoints of the questionnaire (anamnese) of an assessoria training.
# State: STATE["questionario"][apikey][training_id] = {"questionary": {"response_q1".."response_q4"}, "answers": [...]}
import json


def _store(state, form):
    return state.setdefault("questionario", {}).setdefault(form.get("apikey", ""), {})


def get_questionary(state, form, host, path):
    if not form.get("apikey"):
        return {"response_error": 1, "response_error_code": "401"}
    saved = _store(state, form).get(form.get("training_id", ""))
    if saved is None:
        return {"response_error": 0}
    return {"response_error": 0, "questionary": saved["questionary"], "answers": saved["answers"]}


def set_questionary(state, form, host, path):
    if not form.get("apikey"):
        return {"response_error": 1, "response_error_code": "401"}
    try:
        answers = json.loads(form.get("answers", ""))
    except ValueError:
        return {"response_error": 1, "response_error_code": "answers"}
    questionary = {k: int(form.get(k, "0") or 0) for k in ("response_q1", "response_q2", "response_q3", "response_q4")}
    _store(state, form)[form.get("training_id", "")] = {"questionary": questionary, "answers": answers}
    return {"response_error": 0}


ROUTES = {
    "/api/inapp/getquestionary": get_questionary,
    "/api/inapp/setquestionary": set_questionary,
}
