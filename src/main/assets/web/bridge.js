// The page side of the app's bridge: dsBridge.call("namespace.method", args[, callback]).
var dsBridge = {
  call: function (method, args, cb) {
    var arg = {data: args === undefined ? null : args};
    if (typeof cb === "function") {
      var name = "dscb" + (window.dscb = (window.dscb || 0) + 1);
      window[name] = cb;
      arg._dscbstub = name;
    }
    var ret = JSON.parse(window._dsbridge.call(method, JSON.stringify(arg)) || "{}");
    return ret.data;
  }
};
