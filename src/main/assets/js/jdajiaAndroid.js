newscript.text = "window.jdajia = {showFeedDetail: function (param) { dj.showFeedDetail(JSON.stringify(param)); }, showProduct: function (param) { dj.showProduct(JSON.stringify(param)); }};";
