/*
 * Holds one check entry of a test report as a tree: each entry has its own key, value,
 * description, result, advice text and optional JSON remark, and its child entries sit in items.
 * The tree moves between processes as a Parcelable, converts to and from nested maps, and
 * round-trips as Gson JSON through toString and createObject. getRecursionResult combines the
 * status of an entry with the status of its direct children and caches the result, together with
 * error and warning counts; the two count getters run it when needed. getAdvise collects readable
 * text from the ERROR entries of the tree.
 */
package com.lannedex.testapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailModel implements Parcelable {
    /**
     * Used by createObject; because it is static, Gson leaves it out of the JSON written for an
     * instance.
     */
    private static final Gson gson = new Gson();
    /**
     * Cached combined status; UNKNOWN means it has not been computed yet, and the -1 counts below
     * mark the same for the counts.
     */
    private String recursionResult = ResultType.UNKNOWN;
    private int recursionErrorNum = -1;
    private int recursionWarnNum = -1;
    private String key;
    private String value;
    private String description;
    private String result;
    private String resultInfo;
    private ArrayList<DetailModel> items;
    /**
     * Free-form JSON text; getRemarkObject and setRemarkObject convert it to and from objects, and
     * objectToMap stores it under the key remark.
     */
    private String remarkJson;

    public static final Creator<DetailModel> CREATOR = new Creator<DetailModel>() {
        @Override
        public DetailModel createFromParcel(Parcel in) {
            return new DetailModel(in);
        }

        @Override
        public DetailModel[] newArray(int size) {
            return new DetailModel[size];
        }
    };

    public DetailModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and changing one side alone
     * misreads every later field. recursionResult is not in the parcel, so a recreated object
     * starts at UNKNOWN and recomputes its status and counts on the first query.
     */
    protected DetailModel(Parcel in) {
        key = in.readString();
        value = in.readString();
        description = in.readString();
        result = in.readString();
        resultInfo = in.readString();
        items = in.createTypedArrayList(DetailModel.CREATOR);
        remarkJson = in.readString();
        recursionErrorNum = in.readInt();
        recursionWarnNum = in.readInt();
    }

    /**
     * Builds a tree from JSON like the output of toString. Gson uses the no-argument constructor,
     * so fields missing from the JSON keep their initial values; for example, recursionResult
     * stays UNKNOWN.
     */
    public static DetailModel createObject(String str) {
        return gson.fromJson(str, DetailModel.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(description);
        dest.writeString(result);
        dest.writeString(resultInfo);
        dest.writeTypedList(items);
        dest.writeString(remarkJson);
        dest.writeInt(recursionErrorNum);
        dest.writeInt(recursionWarnNum);
    }

    /**
     * Indents JSON by four spaces when the text starts with { or [, so {"a":1} becomes a
     * three-line object. Null or empty input gives an empty string, and any other text, or text
     * that fails to parse, comes back unchanged.
     */
    private static String formateJson(String original) {
        String result = original;
        if (original == null || original.length() == 0) {
            return "";
        }
        try {
            if (original.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(original);
                result = jsonObject.toString(4);
            } else if (original.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(original);
                result = jsonArray.toString(4);
            }
        } catch (JSONException e) {
            // not valid JSON: keep the original text
        }
        return result;
    }

    /**
     * Converts this entry and, recursively, its children into nested maps. items is added only
     * when it is non-null, remarkJson goes under remark, and the cached recursion fields are left
     * out.
     */
    public Map<String, Object> objectToMap() {
        Map<String, Object> object = new HashMap<>();
        object.put("key", key);
        object.put("value", value);
        object.put("description", description);
        object.put("result", result);
        object.put("resultInfo", resultInfo);
        if (items != null) {
            ArrayList<Map> objects = new ArrayList<>();
            for (DetailModel bean : items) {
                objects.add(bean.objectToMap());
            }
            object.put("items", objects);
        }
        object.put("remark", remarkJson);
        return object;
    }

    /**
     * Reverses objectToMap: each value is cast to String and items to a list of maps, so a map
     * with other value types throws ClassCastException. A missing items list and an empty one both
     * give null items.
     */
    public static DetailModel mapToObject(Map<String, Object> map) {
        ArrayList<Map> items = (ArrayList) map.get("items");
        ArrayList<DetailModel> details = null;
        if (items != null && items.size() > 0) {
            details = new ArrayList<>();
            for (Map childMap : items) {
                DetailModel childDetail = DetailModel.mapToObject(childMap);
                details.add(childDetail);
            }
        }
        DetailModel detail = new DetailModel();
        detail.setKey((String) map.get("key"));
        detail.setValue((String) map.get("value"));
        detail.setDescription((String) map.get("description"));
        detail.setResult((String) map.get("result"));
        detail.setResultInfo((String) map.get("resultInfo"));
        detail.setItems(details);
        detail.setRemarkJson((String) map.get("remark"));
        return detail;
    }

    /**
     * Parses remarkJson into an instance of clazz with Gson; returns null when there is no remark.
     */
    public Object getRemarkObject(Class clazz) {
        if (remarkJson == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(remarkJson, clazz);
    }

    /**
     * Stores obj as its Gson JSON; a null argument keeps the existing remark instead of clearing
     * it.
     */
    public void setRemarkObject(Object obj) {
        if (obj == null) {
            return;
        }
        Gson gson = new Gson();
        remarkJson = gson.toJson(obj);
    }

    /**
     * Starts from this entry's own result and adds the combined status of each direct child. From
     * ERROR, the status stays ERROR and children only raise the counts; from WARN, it becomes
     * ERROR as soon as a child is ERROR; any other result ignores the children. Example: own WARN
     * with children ERROR and WARN gives ERROR, one error and two warnings. Each child counts
     * once, by its combined status. The setters don't reset the cached value.
     */
    public String getRecursionResult() {
        // A null result is cached as null as well, so only an UNKNOWN result is recomputed on
        // every call.
        if (!ResultType.UNKNOWN.equals(recursionResult)) {
            return recursionResult;
        }
        recursionResult = result;
        if (ResultType.ERROR.equals(recursionResult)) {
            recursionErrorNum = 1;
            recursionWarnNum = 0;
        } else if (ResultType.WARN.equals(recursionResult)) {
            recursionErrorNum = 0;
            recursionWarnNum = 1;
        } else {
            recursionErrorNum = 0;
            recursionWarnNum = 0;
        }

        if (items == null) {
            return recursionResult;
        }

        for (DetailModel detail : items) {
            String recursionStr = detail.getRecursionResult();
            if (ResultType.ERROR.equals(recursionResult)) {
                if (ResultType.ERROR.equals(recursionStr)) {
                    recursionErrorNum++;
                } else if (ResultType.WARN.equals(recursionStr)) {
                    recursionWarnNum++;
                }
            } else if (ResultType.WARN.equals(recursionResult)) {
                if (ResultType.ERROR.equals(recursionStr)) {
                    recursionResult = ResultType.ERROR;
                    recursionErrorNum++;
                } else if (ResultType.WARN.equals(recursionStr)) {
                    recursionWarnNum++;
                }
            }
        }
        return recursionResult;
    }

    /**
     * Runs the combined-status computation first when the count is still -1 or the status is not
     * computed yet, as happens after unparcelling.
     */
    public int getRecursionErrorNum() {
        if (recursionErrorNum == -1 || ResultType.UNKNOWN.equals(recursionResult)) {
            getRecursionResult();
        }
        return recursionErrorNum;
    }

    public int getRecursionWarnNum() {
        if (recursionWarnNum == -1 || ResultType.UNKNOWN.equals(recursionResult)) {
            getRecursionResult();
        }
        return recursionWarnNum;
    }

    /**
     * Builds advice text for this entry and its children, but only when this entry's own result,
     * not its combined status, is ERROR; children of a non-error entry are never visited. result
     * must be non-null here, because equals is called on it.
     */
    public String getAdvise() {
        String advise = "";
        if (result.equals(ResultType.ERROR)) {
            advise = description + "-" + key + "\n建议：\n" +
                    resultInfo + "\n\n" +
                    "详情：\n" +
                    "内容-" + value + "\n"
                    + remarkJson + "\n" +
                    "\n----------------------------------------------------------\n\n";
            if (items != null) {
                for (DetailModel detail : items) {
                    advise = advise + detail.getAdvise();
                }
            }
        }
        return advise;
    }

    @Override
    public String toString() {
        // Writes every instance field, cached recursion fields included, as JSON; createObject
        // reads this back, and saveReport sends it.
        return new Gson().toJson(this);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public ArrayList<DetailModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<DetailModel> items) {
        this.items = items;
    }

    public String getRemarkJson() {
        return remarkJson;
    }

    public void setRemarkJson(String remarkJson) {
        this.remarkJson = remarkJson;
    }


    /**
     * Status strings used in result; UNKNOWN also marks recursionResult as not yet computed.
     */
    public interface ResultType {
        String UNKNOWN = "UNKNOWN";
        String ERROR = "ERROR";
        String WARN = "WARN";
        String OK = "OK";
    }

}
