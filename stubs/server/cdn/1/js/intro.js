window.intro = "welcome";
