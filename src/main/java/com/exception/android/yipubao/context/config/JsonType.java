/*
 * Supplies the Gson Type for each server reply shape, which is always a JsonResponse wrapping one
 * domain object or a list of them. Each method builds an anonymous TypeToken subclass, which keeps
 * the full generic argument that erasure would otherwise drop. That way the parser knows the class
 * of the data field. A fresh Type is built on every call.
 */
package com.exception.android.yipubao.context.config;

import com.exception.android.dmcore.http.response.JsonResponse;
import com.exception.android.yipubao.domain.Broker;
import com.exception.android.yipubao.domain.Building;
import com.exception.android.yipubao.domain.Business;
import com.exception.android.yipubao.domain.BusinessProgress;
import com.exception.android.yipubao.domain.BusinessProgressCount;
import com.exception.android.yipubao.domain.CollectedProject;
import com.exception.android.yipubao.domain.Commission;
import com.exception.android.yipubao.domain.CommissionDetail;
import com.exception.android.yipubao.domain.Custom;
import com.exception.android.yipubao.domain.House;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.domain.ProjectCity;
import com.exception.android.yipubao.domain.ProjectImage;
import com.exception.android.yipubao.domain.TeamBroker;
import com.exception.android.yipubao.domain.UserDetail;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class JsonType {
    public static Type object() {
        // For replies whose data needs no specific class; Gson then fills it with its generic
        // maps, lists and primitives.
        return new TypeToken<JsonResponse<Object>>(){}.getType();
    }

    public static Type bool() {
        // For replies whose data is a single true or false result.
        return new TypeToken<JsonResponse<Boolean>>(){}.getType();
    }

    public static Type loginUser() {
        // A single LoginUser, the type UserLifecycle keeps as the signed-in user.
        return new TypeToken<JsonResponse<LoginUser>>(){}.getType();
    }

    public static Type user() {
        // Maps to UserDetail, not to LoginUser.
        return new TypeToken<JsonResponse<UserDetail>>(){}.getType();
    }

    public static Type string() {
        return new TypeToken<JsonResponse<String>>(){}.getType();
    }

    public static Type stringList() {
        // Nested generics like this are why a TypeToken is needed, since a class literal cannot
        // express JsonResponse<List<String>>.
        return new TypeToken<JsonResponse<List<String>>>(){}.getType();
    }

    public static Type cityList() {
        // A list of ProjectCity, the same class that Current.getCity returns.
        return new TypeToken<JsonResponse<List<ProjectCity>>>(){}.getType();
    }

    public static Type projectList() {
        return new TypeToken<JsonResponse<List<Project>>>(){}.getType();
    }

    public static Type projectAlbumList() {
        return new TypeToken<JsonResponse<List<ProjectImage>>>(){}.getType();
    }

    public static Type buildingList() {
        return new TypeToken<JsonResponse<List<Building>>>(){}.getType();
    }

    public static Type houseList() {
        return new TypeToken<JsonResponse<List<House>>>(){}.getType();
    }

    public static Type custom() {
        // custom() and customList() share the Custom class; choose by whether data is one object
        // or an array, because Gson fails when the shape does not match.
        return new TypeToken<JsonResponse<Custom>>(){}.getType();
    }

    public static Type customList() {
        return new TypeToken<JsonResponse<List<Custom>>>(){}.getType();
    }

    public static Type business() {
        return new TypeToken<JsonResponse<Business>>(){}.getType();
    }

    public static Type businessList() {
        return new TypeToken<JsonResponse<List<Business>>>(){}.getType();
    }

    public static Type businessProgress() {
        return new TypeToken<JsonResponse<BusinessProgress>>(){}.getType();
    }

    public static Type businessProgressList() {
        return new TypeToken<JsonResponse<List<BusinessProgress>>>(){}.getType();
    }

    public static Type commission() {
        return new TypeToken<JsonResponse<Commission>>(){}.getType();
    }

    public static Type commissionDetailList() {
        return new TypeToken<JsonResponse<List<CommissionDetail>>>(){}.getType();
    }

    public static Type brokerList() {
        return new TypeToken<JsonResponse<List<Broker>>>(){}.getType();
    }

    public static Type teamBrokerList() {
        return new TypeToken<JsonResponse<List<TeamBroker>>>(){}.getType();
    }

    public static Type businessProgressCount() {
        // Despite the singular name, data here is a list of BusinessProgressCount.
        return new TypeToken<JsonResponse<List<BusinessProgressCount>>>(){}.getType();
    }

    public static Type collectedProjects() {
            return new TypeToken<JsonResponse<List<CollectedProject>>>(){}.getType();
    }

}
